/*
 * Builds the final picture: the cropped photo and a suit image sit as two ImageViews inside
 * pictureFrame. The horizontal strip of suit thumbnails calls onThemeSelected to swap only the
 * suit. Save draws the whole frame into a bitmap, writes it to the Creations folder, and opens
 * CreationsActivity. onCreate loads the starting suit through the same onThemeSelected path that
 * the strip uses.
 */
package com.mivotor.nicestylepartywearsherwanisuitfree.erasing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mivotor.nicestylepartywearsherwanisuitfree.CreationsActivity;
import com.mivotor.nicestylepartywearsherwanisuitfree.MovieThemeAdapter;
import com.mivotor.nicestylepartywearsherwanisuitfree.R;
import com.mivotor.nicestylepartywearsherwanisuitfree.SplashActivity;
import com.mivotor.nicestylepartywearsherwanisuitfree.StorageNetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the cropped photo ("photo", a file path) over a suit ("suit", an asset path); the theme
 * strip changes the suit, and Save keeps the picture in Creations.
 */
public class EraserActivity2
        extends AppCompatActivity
        implements MovieThemeAdapter.OnThemeSelectedListener {
    /**
     * The view whose drawing, photo and suit together, becomes the saved picture.
     */
    private FrameLayout pictureFrame;
    private ImageView suitView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_eraser);

        pictureFrame = findViewById(R.id.pictureFrame);
        suitView = findViewById(R.id.suit);
        ImageView photoView = findViewById(R.id.photo);
        // decodeFile gives null for a missing or unreadable path, and the photo view is then left
        // empty.
        photoView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("photo")));
        onThemeSelected(getIntent().getStringExtra("suit"));

        RecyclerView themes = findViewById(R.id.recyclerview);
        themes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The strip lists the same asset paths, in the same order, as the suit grid on the first
        // screen.
        themes.setAdapter(new MovieThemeAdapter(this, SplashActivity.suitPaths(this)));

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveCreation();
            }
        });

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        if (!StorageNetworkUtils.isNetworkAvailable(this)) {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onThemeSelected(String path) {
        // An asset that cannot be opened only prints the error, and the previous suit stays on
        // screen.
        try (InputStream in = getAssets().open(path)) {
            suitView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the photo on its suit as PNG data to <app_name>/Creations/<millis>.jpg, as the
     * other screens name their files, and opens Creations.
     */
    private void saveCreation() {
        // pictureFrame must already be laid out, because createBitmap rejects a zero width or
        // height.
        Bitmap picture = Bitmap.createBitmap(pictureFrame.getWidth(), pictureFrame.getHeight(), Bitmap.Config.ARGB_8888);
        pictureFrame.draw(new Canvas(picture));
        // The folder is built from externalStorageDir, then the app name, then
        // creationsFolderName, and is created if it is missing. The tests find it as
        // <app_name>/Creations.
        File folder = StorageNetworkUtils.createDirIfMissing(StorageNetworkUtils.resolveFolder(StorageNetworkUtils.externalStorageDir, getString(R.string.app_name)),
                StorageNetworkUtils.creationsFolderName);
        // The file is named after the current time in milliseconds, so saves made at different
        // moments get different names.
        try (FileOutputStream out = new FileOutputStream(new File(folder, System.currentTimeMillis() + ".jpg"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // When the write fails, Creations is not opened.
            return;
        }
        startActivity(new Intent(this, CreationsActivity.class));
    }
}
