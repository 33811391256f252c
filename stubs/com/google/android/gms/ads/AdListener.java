// Stand-in for the ad service's listener: an interstitial that shows nothing is closed at once, so show() calls onAdClosed(); onAdLoaded() is never called.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
