/*
 * Lets the user crop an image in free mode and saves the result, padded, into the app's default
 * folder. The image arrives either through StorageNetworkUtils.cachedBitmap (when the "datafrom"
 * extra is "startgallery") or through onActivityResult, which loads it into cropImageView. Tapping
 * Done plays an animation, and only when it ends is the crop taken into the static croppedBitmap
 * and handed to SaveImageTask. That task writes the file on a worker thread, then returns its path
 * as the "photo" extra with RESULT_OK and finishes. The screen also sets the shared
 * StorageNetworkUtils.folderPrefix and uses SplashActivity's static interstitial state.
 */
package com.mivotor.nicestylepartywearsherwanisuitfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mivotor.nicestylepartywearsherwanisuitfree.crop.CropImageView;

import imaging.crop.support.callback.LoadCallback;
import imaging.crop.support.util.UriUtils;

import java.io.File;
import java.io.FileOutputStream;

public class ImageActivity
        extends AppCompatActivity
        implements MarkerInterface {

    private ImageView backButton;
    private CropImageView cropImageView;

    /**
     * Static, so these outlive the activity. pickedBitmap is only read here, for request code 1.
     * croppedBitmap is written by the Done handler and read by SaveImageTask.
     */
    public static Bitmap pickedBitmap;
    public static Bitmap croppedBitmap;

    /**
     * Stays null when the launching intent has no "datafrom" extra.
     */
    String sourceFrom;
    ImageView doneButton;

    /**
     * A new dialog is created on each Done tap. It is dismissed by SaveImageTask, or directly if
     * cropping throws.
     */
    private Dialog progressDialog;


    private void loadImageAd() {
        if (SplashActivity.interstitialAd != null && (SplashActivity.isAdAllowed || SplashActivity.adShowCount == 0)) {
            System.out.println("qqqqqqqqqqqqq    333333333     ");
            SplashActivity.interstitialAd.show();
            SplashActivity.interstitialAd.setAdListener(new ImageAdListener(this));
        }
    }
    class ImageAdListener extends AdListener {
        public void onAdClosed() {
            super.onAdClosed();
            SplashActivity.adShowCount++;
            SplashActivity.adTimer.start();
            System.out.println("qqqqqqqqqqqqq    timer start...");
        }

        public void onAdLoaded() {
            super.onAdLoaded();
        }

        ImageAdListener(ImageActivity activity) {
        }
    }

    /**
     * Makes a canvas 1.5 times each side, using integer division, and centres the source on it.
     * For 200x100 that gives 300x150, with the image drawn at (50, 25). For a 101-pixel width, the
     * canvas is 151 wide and the offset is 25.
     */
    public Bitmap addPadding(Bitmap bmp) {
        Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth() + (bmp.getWidth() / 2),
                bmp.getHeight() + (bmp.getHeight() / 2), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawBitmap(bmp, (c.getWidth() - bmp.getWidth()) / 2, (c.getHeight() - bmp.getHeight()) / 2, null);
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cursor lookup reads the path column but discards the value.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A null cursor or a missing column throws inside the try, and the exception is only
            // printed. The finally block closes the cursor whenever one was opened.
            Uri imageUri = data.getData();
            Cursor cursor = null;
            try {
                cropImageView.setImageBitmap(pickedBitmap);
                String[] filePathColumn = {MediaStore.MediaColumns.DATA};
                cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        // 10011 loads the returned URI directly, 10012 resolves it through UriUtils first; a
        // cancelled result closes the screen.
        if (requestCode == 10011 && resultCode == RESULT_OK) {
            cropImageView.startLoad(data.getData(), loadCallback);
        } else if (requestCode == 10012 && resultCode == RESULT_OK) {
            cropImageView.startLoad(UriUtils.getResultUri(this, data), loadCallback);
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.go3, R.anim.go4);
    }
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Sets the shared static prefix to the app name, which CreationsActivity later uses when
        // creating its folder.
        StorageNetworkUtils.folderPrefix = getString(R.string.app_name);
        StorageNetworkUtils.createDirIfMissing(StorageNetworkUtils.resolveFolder(StorageNetworkUtils.externalStorageDir, StorageNetworkUtils.folderPrefix),
                StorageNetworkUtils.defaultName);

        String path = getIntent().getStringExtra("path");
        setContentView(R.layout.gallery_image);

        cropImageView = findViewById(R.id.cropImageView);
        cropImageView.setCrop(this);

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        if (!StorageNetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
            adView.setVisibility(View.GONE);
        }
        loadImageAd();

        TextView text_cropImage = findViewById(R.id.text_cropImage);
        cropImageView.setCropMode(CropImageView.CropMode.FREE);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(R.anim.go3, R.anim.go4);
            }
        });
        // The launching intent must carry extras, because getExtras returns null when there are
        // none and containsKey would then throw.
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey("datafrom")) {
            sourceFrom = extras.getString("datafrom");
        }
        // Comparing from the literal side keeps this false, not throwing, when sourceFrom is null.
        if ("startgallery".equals(sourceFrom)) {
            cropImageView.setImageBitmap(StorageNetworkUtils.cachedBitmap);
        }

        doneButton = findViewById(R.id.buttonDone);
        doneButton.setOnClickListener(doneClickListener);
    }
    /**
     * doInBackground runs off the UI thread. It pads croppedBitmap and writes it to a file named
     * with the current millisecond time in the defaultName folder. savedFile is set to null when
     * compress reports failure or anything throws.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Void> {
        public File savedFile;

        private Bitmap outputBitmap;


        @Override
        protected Void doInBackground(Void... voids) {

            outputBitmap = addPadding(croppedBitmap);
            String path = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + StorageNetworkUtils.defaultName;
            String filename = String.valueOf(System.currentTimeMillis());
            savedFile = new File(path, filename + ".jpg");
            FileOutputStream fOutputStream = null;
            try {
                fOutputStream = new FileOutputStream(savedFile);

                // PNG is lossless, so the quality argument of 100 does not change the output.
                boolean written = outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                fOutputStream.flush();
                fOutputStream.close();
                if (!written) savedFile = null;

            } catch (Exception e) {
                e.printStackTrace();
                savedFile = null;
            }
            return null;
        }

        /** A failed write leaves savedFile null, and the screen closes without a result. */
        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            if (savedFile != null) {
                Intent intent = new Intent();
                intent.putExtra("photo", savedFile.toString());
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
    /**
     * The heavy work waits for the button animation. The dialog appears when the animation starts,
     * and the crop and save start when it ends. If getCroppedBitmap throws, the dialog is
     * dismissed and the screen stays open.
     */
    private final View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.buttonDone) {
                progressDialog = StorageNetworkUtils.createLoadingDialog(ImageActivity.this, "");
                Animation animation = AnimationUtils.loadAnimation(ImageActivity.this, R.anim.button_anim);
                doneButton.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        progressDialog.show();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            croppedBitmap = cropImageView.getCroppedBitmap();
                            new SaveImageTask().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
    };

    /**
     * Neither callback does anything, so a successful or failed startLoad does not change the
     * screen.
     */
    private final LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {

        }
        @Override
        public void onError(Throwable e) {

        }
    };

    protected void onResume() {
        super.onResume();
    }


}
