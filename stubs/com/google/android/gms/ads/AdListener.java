// Stand-in for the ad service's listener: f() is called when an interstitial shows; j() is never called.
package com.google.android.gms.ads;

public class AdListener {
    public void f() {
    }

    public void j() {
    }
}
