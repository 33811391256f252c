/*
 * Robolectric tests that drive each screen through its buttons and results: the first screen's
 * grids and buttons, the full suit, picker, crop and eraser flow, saving and listing creations,
 * sharing, the more-apps links, interstitial timing and hiding the banner. Screens built inside a
 * test share static state in StorageNetworkUtils and SplashActivity, which resetSharedState clears
 * before each test. idle and png are helpers that ImageActivityTest uses as well.
 */
package com.mivotor.nicestylepartywearsherwanisuitfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivotor.nicestylepartywearsherwanisuitfree.erasing.EraserActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Static fields outlive the activities of earlier tests, so the storage folder, the
     * interstitial, its show count and its flag are reset to a known start.
     */
    @Before
    public void resetSharedState() {
        StorageNetworkUtils.externalStorageDir = Environment.getExternalStorageDirectory();
        SplashActivity.interstitialAd = null;
        SplashActivity.adShowCount = 0;
        SplashActivity.isAdAllowed = false;
    }

    /**
     * Advances the main looper in 50 ms steps and sleeps 5 ms of real time on each step so
     * background work can move on. idle(1000) makes 20 steps, and idle(120) runs three steps,
     * which is 150 ms.
     */
    static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * A 40x40 PNG of one colour, used both as picker data and as files on disk.
     */
    static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void startShowsSuitsMoreAppsAndButtons() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Creating the first screen records the screen width and the folder prefix.
        assertEquals(splash.getResources().getDisplayMetrics().widthPixels, StorageNetworkUtils.screenWidth);
        assertEquals(splash.getString(R.string.app_name), StorageNetworkUtils.folderPrefix);
        assertNotNull(SplashActivity.interstitialAd);
        // The test assets hold three suits and two promo icons.
        assertEquals(3, ((RecyclerView) splash.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals(2, ((GridView) splash.findViewById(R.id.moreApps)).getAdapter().getCount());
        splash.findViewById(R.id.creations).performClick();
        assertEquals(CreationsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        splash.findViewById(R.id.help).performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedSuitLeadsThroughPickerAndCropToEraser() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        RecyclerView suits = splash.findViewById(R.id.recyclerview);
        // Taps the second suit cell. Idling lets the click's work run before the picker intent is
        // read.
        suits.getChildAt(1).findViewById(R.id.rootlayout).performClick();
        idle(1000);
        ShadowActivity.IntentForResult picker = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(splash.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png(Color.RED)));
        // The registered PNG decodes, so the first screen goes on to start the crop screen with
        // "datafrom" set to "startgallery".
        shadowOf(splash).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals("startgallery", crop.getStringExtra("datafrom"));

        // Builds the crop screen from the Intent that the first screen started, and presses Done
        // on the frame as it starts, around the whole photo.
        ImageActivity imageActivity = Robolectric.buildActivity(ImageActivity.class, crop).setup().get();
        imageActivity.findViewById(R.id.buttonDone).performClick();
        for (int i = 0; i < 40 && !imageActivity.isFinishing(); i++) {
            idle(100);
        }
        Intent cropped = shadowOf(imageActivity).getResultIntent();
        // The crop result is fed back as the answer to that crop Intent.
        shadowOf(splash).receiveResult(crop, Activity.RESULT_OK, cropped);
        Intent eraser = shadowOf(splash).getNextStartedActivity();
        assertEquals(EraserActivity2.class.getName(), eraser.getComponent().getClassName());
        // The suit comes from the tapped index 1, and the photo path is passed on unchanged.
        assertEquals("suits/suit2.png", eraser.getStringExtra("suit"));
        assertEquals(cropped.getStringExtra("photo"), eraser.getStringExtra("photo"));
        // The 40 px photo comes back 60 px wide, padded by half, as in ImageActivityTest.
        assertEquals(60, BitmapFactory.decodeFile(eraser.getStringExtra("photo")).getWidth());
    }

    @Test
    public void themeStripChangesSuitAndSaveKeepsCreation() throws Exception {
        // EraserActivity2 decodes its photo from a file path, so the photo is written to disk.
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        Files.write(photo.toPath(), png(Color.YELLOW));
        Intent intent = new Intent().putExtra("photo", photo.getPath()).putExtra("suit", "suits/suit1.png");
        EraserActivity2 eraser = Robolectric.buildActivity(EraserActivity2.class, intent).setup().get();
        idle(200);
        RecyclerView themes = eraser.findViewById(R.id.recyclerview);
        // Tapping the third thumbnail swaps the suit, which the test checks through the suit
        // bitmap's top-left pixel.
        themes.getChildAt(2).findViewById(R.id.ivThumb).performClick();
        Bitmap suit = ((BitmapDrawable) ((ImageView) eraser.findViewById(R.id.suit)).getDrawable()).getBitmap();
        assertEquals(0xFF1B5E20, suit.getPixel(0, 0));

        eraser.findViewById(R.id.save).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), eraser.getString(R.string.app_name) + "/Creations").listFiles();
        // One save gives exactly one file in <app_name>/Creations, named with .jpg.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        View frame = eraser.findViewById(R.id.pictureFrame);
        // The picture is as wide as pictureFrame, and the yellow photo shows at the top middle.
        assertEquals(frame.getWidth(), picture.getWidth());
        assertEquals(Color.YELLOW, picture.getPixel(frame.getWidth() / 2, 10));
        assertEquals(CreationsActivity.class.getName(), shadowOf(eraser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void creationsNewestFirstAndTapOpensShare() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/Creations");
        folder.mkdirs();
        File older = new File(folder, "1.jpg");
        File newer = new File(folder, "2.jpg");
        Files.write(older.toPath(), png(Color.RED));
        Files.write(newer.toPath(), png(Color.BLUE));
        // These modification times make "2.jpg" the newer file, so it must be listed first.
        older.setLastModified(1000000);
        newer.setLastModified(2000000);
        CreationsActivity creations = Robolectric.buildActivity(CreationsActivity.class).setup().get();
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), creations.imagePaths);

        RecyclerView grid = creations.findViewById(R.id.recyclerview);
        // Tapping the first cell, the newer file, opens ShareActivity with a content URI that
        // reads back as blue.
        grid.getChildAt(0).findViewById(R.id.rootlayout).performClick();
        idle(1000);
        Intent share = shadowOf(creations).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Uri uri = Uri.parse(share.getStringExtra("uripath"));
        assertEquals("content", uri.getScheme());
        assertEquals(Color.BLUE, BitmapFactory.decodeStream(creations.getContentResolver().openInputStream(uri)).getPixel(1, 1));
    }

    @Test
    public void creationsOpensEmptyWhenFolderCannotBeListed() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/Creations");
        folder.getParentFile().mkdirs();
        // A file sits where the Creations folder should be, so the folder cannot be listed and the
        // screen opens with no paths.
        Files.write(folder.toPath(), png(Color.RED));
        assertEquals(0, Robolectric.buildActivity(CreationsActivity.class).setup().get().imagePaths.size());
    }

    @Test
    public void shareSendsPictureThroughChooserAndBackCloses() {
        Uri uri = Uri.parse("content://pictures/9.jpg");
        // The registered stream lets setImageURI produce a drawable.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png(Color.RED)));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("uripath", uri.toString())).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.imageview)).getDrawable());
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND that carries the same URI and a read grant.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        share.onBackPressed();
        assertTrue(share.isFinishing());
    }

    @Test
    public void helpBackCloses() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void moreAppsOpensMarketElseWebStore() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GridView moreApps = splash.findViewById(R.id.moreApps);
        moreApps.getChildAt(0).findViewById(R.id.moreAppsView).performClick();
        // Tapping the first promo icon starts a market link first.
        assertEquals(Uri.parse("market://details?id=com.mivotor.otherapp1"), shadowOf(splash).getNextStartedActivity().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.mivotor.otherapp1"));
        shadowOf(splash.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // With checkActivities on and only the web link resolvable, the market intent cannot
        // start, and the test expects the web store link instead.
        shadowOf(splash.getApplication()).checkActivities(true);
        moreApps.getChildAt(0).findViewById(R.id.moreAppsView).performClick();
        assertEquals(web.getData(), shadowOf(splash).getNextStartedActivity().getData());
    }

    @Test
    public void interstitialCountsFirstShowAndWaitsForTimer() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The first screen after start-up shows an interstitial, and after idling its close has
        // counted one show.
        Robolectric.buildActivity(HelpActivity.class).setup();
        idle(100);
        assertEquals(1, SplashActivity.adShowCount);
        // The 30 s timer is running, so a new screen adds no show.
        Robolectric.buildActivity(CreationsActivity.class).setup();
        assertEquals(1, SplashActivity.adShowCount);
        // After 31 s the timer has finished and ads are allowed again, so the next Help screen
        // counts a second show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(SplashActivity.isAdAllowed);
        Robolectric.buildActivity(HelpActivity.class).setup();
        assertEquals(2, SplashActivity.adShowCount);
    }

    @Test
    public void bannerHiddenWithoutNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity");
        assertEquals(View.VISIBLE, Robolectric.buildActivity(HelpActivity.class).setup().get().findViewById(R.id.adView).getVisibility());
        // With no active network, the next screen hides its banner.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(View.GONE, Robolectric.buildActivity(HelpActivity.class).setup().get().findViewById(R.id.adView).getVisibility());
    }
}
