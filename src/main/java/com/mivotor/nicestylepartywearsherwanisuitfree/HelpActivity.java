/*
 * Shows a full-screen help screen with no title bar, whose back button simply finishes the
 * activity. Each time it is created, it requests a banner ad, hiding the banner when no network is
 * available. It also tries SplashActivity's shared interstitial, whatever the network state.
 */
package com.mivotor.nicestylepartywearsherwanisuitfree;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HelpActivity
        extends AppCompatActivity {
    private ImageView backButton;

    private void loadHelpAd() {
        // The interstitial shows only if it exists and either isAdAllowed is set or adShowCount is
        // still 0.
        if (SplashActivity.interstitialAd != null && (SplashActivity.isAdAllowed || SplashActivity.adShowCount == 0)) {
            System.out.println("qqqqqqqqqqqqq    333333333     ");
            SplashActivity.interstitialAd.show();
            SplashActivity.interstitialAd.setAdListener(new HelpAdListener(this));
        }
    }

    /**
     * When the ad closes, this increments the shared adShowCount and starts SplashActivity's
     * adTimer. The constructor takes the activity but keeps no reference to it.
     */
    class HelpAdListener extends AdListener {
        public void onAdClosed() {
            super.onAdClosed();
            SplashActivity.adShowCount++;
            SplashActivity.adTimer.start();
            System.out.println("qqqqqqqqqqqqq    timer start...");
        }

        public void onAdLoaded() {
            super.onAdLoaded();
        }

        HelpAdListener(HelpActivity activity) {
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed before setContentView, as it must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.help_layout);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        if (!StorageNetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
            adView.setVisibility(View.GONE);
        }
        // Unlike CreationsActivity, this tries the interstitial without checking the network
        // first.
        loadHelpAd();
    }
}
