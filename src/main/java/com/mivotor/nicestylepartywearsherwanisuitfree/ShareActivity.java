/*
 * Displays one picture, given as a content URI string, and passes it to a system share chooser,
 * with a banner ad below it. onCreate parses the URI once into pictureUri, and both the image view
 * and the share button read it from there.
 */
package com.mivotor.nicestylepartywearsherwanisuitfree;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows a saved picture, whose content URI comes as a string under "uripath", and shares it.
 */
public class ShareActivity extends AppCompatActivity {
    private Uri pictureUri;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);

        // Uri.parse needs a non-null string, so this screen must be started with the "uripath"
        // extra.
        pictureUri = Uri.parse(getIntent().getStringExtra("uripath"));
        ImageView pictureView = findViewById(R.id.imageview);
        pictureView.setImageURI(pictureUri);

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, pictureUri);
                // The receiving app gets no access of its own to a content URI, so this flag
                // grants it read access for the shared picture.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
            }
        });

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        // The ad request goes out first, and then the banner is removed from the layout when there
        // is no network, so an offline screen keeps no empty ad space.
        if (!StorageNetworkUtils.isNetworkAvailable(this)) {
            adView.setVisibility(View.GONE);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.go3, R.anim.go4);
    }
}
