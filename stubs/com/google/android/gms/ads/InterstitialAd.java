// Stand-in for the ad service's interstitial: show() shows nothing and tells the listener set last.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The real show() displays an ad; this closes at once.
     */
    public void show() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
