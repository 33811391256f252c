// Stand-in for the ad service's interstitial: h() shows nothing and tells the listener set last.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void c(AdListener listener) {
        this.listener = listener;
    }

    public void h() {
        if (listener != null) {
            listener.f();
        }
    }
}
