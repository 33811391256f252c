/*
 * Runs the first screen: a two-column grid of suit images read from assets, a grid of promo icons,
 * buttons for Creations and Help, a banner, and the interstitial set-up that the other screens
 * share through static fields. A tapped suit starts a round trip in two steps. onImageSelected
 * keeps the suit path and opens a gallery picker. onActivityResult decodes the picked photo into
 * StorageNetworkUtils.cachedBitmap and opens ImageActivity for cropping. When the crop returns, it
 * starts EraserActivity2 with the cropped photo's path and the kept suit path.
 */
package com.mivotor.nicestylepartywearsherwanisuitfree;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mivotor.nicestylepartywearsherwanisuitfree.erasing.EraserActivity2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher: the suit grid, the maker's other apps, Creations and Help. A tapped suit asks for
 * a photo, which ImageActivity crops and EraserActivity2 puts on the suit.
 */
public class SplashActivity
        extends AppCompatActivity
        implements AssetImageAdapter.OnAssetSelectedListener {
    /**
     * Folder inside assets that holds the suit images, so each path looks like "suits/<name>".
     */
    private static final String SUIT_FOLDER = "suits";
    /**
     * PICK_PHOTO and CROP_PHOTO tell onActivityResult which of its two round trips has just
     * returned.
     */
    private static final int PICK_PHOTO = 1;
    private static final int CROP_PHOTO = 2;

    /**
     * Shared by every screen: an interstitial shows when allowed or when none has shown yet; each
     * show restarts the timer, which holds the next one back until it finishes.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Each timer tick sets isAdAllowed to false and onFinish sets it to true, so it is true only
     * once a full 30 s has passed since the last interstitial closed.
     */
    public static boolean isAdAllowed;
    /**
     * Goes up by one each time an interstitial closes, across every screen.
     */
    public static int adShowCount;
    public static CountDownTimer adTimer;

    /**
     * Holds the tapped suit between the picker and the crop result, because the crop result Intent
     * does not carry it.
     */
    private String suitPath;

    /**
     * The suit images in assets, as paths inside the assets folder.
     */
    public static ArrayList<String> suitPaths(Context context) {
        // If the folder cannot be listed, the error is printed and the list comes back empty, or
        // as far as it got, instead of throwing.
        ArrayList<String> paths = new ArrayList<>();
        try {
            for (String name : context.getAssets().list(SUIT_FOLDER)) {
                // Names come in the order that AssetManager.list returns them, and the grid and
                // the theme strip both use that order, so index 1 is "suits/suit2.png" in the
                // tests.
                paths.add(SUIT_FOLDER + "/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // These screen values and the folder prefix are kept in static fields of
        // StorageNetworkUtils so that other classes can read them, which means this screen must be
        // created before those classes use them.
        StorageNetworkUtils.screenWidth = metrics.widthPixels;
        StorageNetworkUtils.screenHeight = metrics.heightPixels;
        StorageNetworkUtils.folderPrefix = getString(R.string.app_name);

        // Counts down from 30000 ms in 1000 ms ticks, and it only begins when onAdClosed calls
        // start().
        adTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                isAdAllowed = false;
            }

            public void onFinish() {
                isAdAllowed = true;
            }
        };
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                adShowCount++;
                // Restarting the timer on every close holds back the next interstitial for another
                // 30 s.
                adTimer.start();
            }
        });

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        if (!StorageNetworkUtils.isNetworkAvailable(this)) {
            adView.setVisibility(View.GONE);
        }

        RecyclerView suits = findViewById(R.id.recyclerview);
        suits.setLayoutManager(new GridLayoutManager(this, 2));
        suits.setAdapter(new AssetImageAdapter(this, this, suitPaths(this)));
        // If the "promoteicons" asset folder cannot be listed, the error is printed and the promo
        // grid is left with no adapter.
        try {
            GridView moreApps = findViewById(R.id.moreApps);
            moreApps.setAdapter(new MoreAppsAdapter(this, Arrays.asList(getAssets().list("promoteicons"))));
        } catch (IOException e) {
            e.printStackTrace();
        }

        findViewById(R.id.creations).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, CreationsActivity.class));
            }
        });
        findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, HelpActivity.class));
            }
        });
    }

    @Override
    public void onImageSelected(String path) {
        suitPath = path;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop, or one that returns no data, ends the flow here, and
        // suitPath stays as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_PHOTO) {
            Bitmap photo = null;
            // The whole picked image is decoded into memory. If the stream cannot be opened or the
            // data is not an image, photo stays null and the crop screen is not started.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                photo = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (photo != null) {
                // ImageActivity reads the photo from this static field, not from the Intent, when
                // "datafrom" is "startgallery".
                StorageNetworkUtils.cachedBitmap = photo;
                Intent intent = new Intent(this, ImageActivity.class);
                intent.putExtra("datafrom", "startgallery");
                startActivityForResult(intent, CROP_PHOTO);
            }
        } else if (requestCode == CROP_PHOTO) {
            Intent intent = new Intent(this, EraserActivity2.class);
            // Passes on the crop screen's saved file path unchanged, together with the suit chosen
            // before the picker opened.
            intent.putExtra("photo", data.getStringExtra("photo"));
            intent.putExtra("suit", suitPath);
            startActivity(intent);
        }
    }
}
