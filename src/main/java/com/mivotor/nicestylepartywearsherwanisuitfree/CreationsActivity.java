/*
 * Shows the images saved in the app's creations folder in a two-column grid, newest first, and
 * opens ShareActivity for the image the user taps. onCreate makes sure the folders exist and loads
 * a banner ad. When the network is up, it may also show the interstitial held in SplashActivity's
 * static fields. It then fills imagePaths in an AsyncTask's onPreExecute before onPostExecute
 * hands that same list to AnimatedImageAdapter. Taps come back through onImageSelected, which
 * turns the file path into a URI that ShareActivity can read.
 */
package com.mivotor.nicestylepartywearsherwanisuitfree;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class CreationsActivity
        extends AppCompatActivity
        implements AnimatedImageAdapter.OnImageSelectedListener {
    private RecyclerView recyclerView;
    private File imageFolder;

    /**
     * The adapter keeps a reference to this same list object, so loadImagePaths clears and refills
     * it rather than replacing it.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Rebuilds imagePaths from the folder contents, so it must run after imageFolder is set;
     * listFiles returns null if the folder cannot be read, and the list then stays empty.
     */
    private void loadImagePaths(){
        imagePaths.clear();

        File images[] = imageFolder.listFiles();
        if (images == null) return;

        // Sorts in descending lastModified order. For files stamped 200 and 100, compare returns
        // -1, so the file stamped 200 comes first. Files with equal stamps compare as 0.
        Arrays.sort(images, new Comparator<File>() {
            public int compare(File object1, File object2) {
                if (object1.lastModified() > object2.lastModified())
                    return -1;

                else if (object1.lastModified() < object2.lastModified())
                    return 1;

                else
                    return 0;
            }
        });

        String path;
        for (int i=0; i<images.length; i++){
            path = images[i].getAbsolutePath();
            imagePaths.add(path);
        }

    }
    /**
     * The interstitial is shown only if one exists and either isAdAllowed is set or no ad has been
     * closed yet (adShowCount is 0). The listener is attached right after show().
     */
    private void loadCreationsAd() {
        if (SplashActivity.interstitialAd != null && (SplashActivity.isAdAllowed || SplashActivity.adShowCount == 0)) {
            System.out.println("qqqqqqqqqqqqq    333333333     ");
            SplashActivity.interstitialAd.show();
            SplashActivity.interstitialAd.setAdListener(new CreationsAdListener());
        }
    }

    /**
     * When the ad closes, this updates SplashActivity's shared state: it counts the closed ad and
     * starts the shared adTimer.
     */
    class CreationsAdListener extends AdListener {
        public void onAdClosed() {
            super.onAdClosed();
            SplashActivity.adShowCount++;
            SplashActivity.adTimer.start();
            System.out.println("qqqqqqqqqqqqq    timer start...");
        }

        public void onAdLoaded() {
            super.onAdLoaded();
        }

        CreationsAdListener() {
        }
    }
    @Override
    public void onImageSelected(String imagepath) {

        // API 23 and above (SDK above LOLLIPOP_MR1) get a FileProvider content URI under the
        // authority "<package>.provider". Older versions get a plain file URI.
        File file = new File(imagepath);
        Intent intent;
        Uri contentUri;

        intent = new Intent(this, ShareActivity.class);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            contentUri = FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()), getPackageName() + ".provider", file);
        } else {
            contentUri = Uri.fromFile(file);
        }

        // Every activity the package manager resolves for this intent is granted read and write
        // access to the URI before it is passed on.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }


        // ShareActivity receives the URI as a string in the "uripath" extra, not as intent data.
        intent.putExtra("uripath", contentUri.toString());
        startActivity(intent);
        overridePendingTransition(R.anim.go2, R.anim.go1);


    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.go3, R.anim.go4);
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creations);

        // create folders
        StorageNetworkUtils.createDirIfMissing(StorageNetworkUtils.resolveFolder(StorageNetworkUtils.externalStorageDir, StorageNetworkUtils.folderPrefix),
                StorageNetworkUtils.creationsFolderName);

        AdView adView = findViewById(R.id.adView);
        // The banner is requested even when offline and is only hidden then. The interstitial is
        // tried only when a network is available.
        adView.loadAd(new AdRequest.Builder().build());
        if (!StorageNetworkUtils.isNetworkAvailable(this)) {
            adView.setVisibility(View.GONE);
        }
        else {
            adView.setVisibility(View.VISIBLE);
            loadCreationsAd();
        }
        recyclerView = findViewById(R.id.recyclerview);

        // The folder path is built from external storage, the app_name string and
        // creationsFolderName. If mkdirs fails, the exists check below skips building the grid
        // entirely.
        String path = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + StorageNetworkUtils.creationsFolderName;

        imageFolder = new File(path);
        if (!imageFolder.exists()) imageFolder.mkdirs();

        if (imageFolder.exists()){

            // onPreExecute runs on the UI thread before the empty background step, so imagePaths
            // is already filled when onPostExecute attaches the layout manager and adapter.
            new AsyncTask<Void, Void, Void>(){

                @Override
                protected Void doInBackground(Void... voids) {
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);

                    GridLayoutManager lLayout = new GridLayoutManager(CreationsActivity.this, 2);
                    recyclerView.setLayoutManager(lLayout);

                    AnimatedImageAdapter adapter = new AnimatedImageAdapter(CreationsActivity.this , CreationsActivity.this, imagePaths);
                    recyclerView.setAdapter(adapter);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    loadImagePaths();
                }

            }.execute();

        }

    }

}
