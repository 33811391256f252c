/*
 * Robolectric tests of the crop screen. Each test starts ImageActivity the way SplashActivity
 * does: a 200x100 photo in StorageNetworkUtils.cachedBitmap and "datafrom" set to "startgallery".
 * Touch drags go through CropImageView. The tests check that the frame stays inside the image,
 * what Done saves and returns, that a picker result loads a new photo, and that a cancelled picker
 * closes the screen.
 */
package com.mivotor.nicestylepartywearsherwanisuitfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mivotor.nicestylepartywearsherwanisuitfree.crop.CropImageView;

import imaging.crop.support.callback.LoadCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {
    private ImageActivity activity;
    private CropImageView cropView;

    /** Opens the crop screen as SplashActivity does, on a 200x100 photo: red left half, blue right. */
    @Before
    public void openWithTwoColourPhoto() {
        // Points saves at Robolectric's external storage folder, the same one the assertions look
        // in.
        StorageNetworkUtils.externalStorageDir = Environment.getExternalStorageDirectory();
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        StorageNetworkUtils.cachedBitmap = photo;
        activity = Robolectric.buildActivity(ImageActivity.class, new Intent().putExtra("datafrom", "startgallery")).setup().get();
        cropView = activity.findViewById(R.id.cropImageView);
    }

    /** Where the photo lies on screen. */
    private RectF imageOnScreen() {
        // Uses the same mapping as CropImageView.imageRect, but without the padding offset.
        RectF image = new RectF(0, 0, cropView.getDrawable().getIntrinsicWidth(), cropView.getDrawable().getIntrinsicHeight());
        cropView.getImageMatrix().mapRect(image);
        return image;
    }

    /**
     * Sends one gesture: a down, one move carrying the whole distance, then an up, which resets
     * the view's touch mode.
     */
    private void drag(float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        cropView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        cropView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void doneSavesDraggedFramePaddedByHalf() throws Exception {
        RectF image = imageOnScreen();
        // Drags the left-top corner to the middle of the top edge, so the frame covers the blue
        // right half: 100x100 bitmap pixels.
        drag(image.left, image.top, image.centerX(), image.top);
        activity.findViewById(R.id.buttonDone).performClick();
        // Done finishes later, so this gives it up to 40 rounds of 100 ms of looper time.
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) {
            ScreensTest.idle(100);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File saved = new File(shadowOf(activity).getResultIntent().getStringExtra("photo"));
        // The cropped picture is saved under <app_name>/default with an all-digit .jpg name.
        assertEquals(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/default"), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d+\\.jpg"));
        Bitmap output = BitmapFactory.decodeFile(saved.getPath());
        // The 100x100 crop comes back as 150x150, padded by half its size. The blue crop sits in
        // the centre at (75,75), and the 25 px border is transparent, as at (5,5).
        assertEquals(150, output.getWidth());
        assertEquals(150, output.getHeight());
        assertEquals(Color.BLUE, output.getPixel(75, 75));
        assertEquals(Color.TRANSPARENT, output.getPixel(5, 5));
    }

    @Test
    public void doneWithoutSaveFolderReturnsNoPhoto() throws Exception {
        // The delete must succeed, so the default folder exists after setup. Once it is removed,
        // Done cannot save and the screen finishes with RESULT_CANCELED.
        assertTrue(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/default").delete());
        activity.findViewById(R.id.buttonDone).performClick();
        for (int i = 0; i < 40 && !activity.isFinishing(); i++) {
            ScreensTest.idle(100);
        }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void frameStaysInsideImage() {
        RectF image = imageOnScreen();
        // The left-top corner is dragged 500 px outside the image, but it stops at the image edge,
        // so the crop is still the full 200 px wide.
        drag(image.left, image.top, image.left - 500, image.top - 500);
        assertEquals(200, cropView.getCroppedBitmap().getWidth());
        // Moving that corner to the centre leaves the lower-right quarter, 100x50 bitmap pixels.
        drag(image.left, image.top, image.centerX(), image.centerY());
        // The grab point is 10 px in from each edge, which is within the handle radius, so it
        // takes the right-bottom corner. The outward drag clamps at the edge and changes nothing,
        // and (99,49), the last pixel, is blue.
        drag(image.right - 10, image.bottom - 10, image.right + 500, image.bottom + 500);
        Bitmap cropped = cropView.getCroppedBitmap();
        assertEquals(100, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(99, 49));
        // Starting halfway between the image centre and its right-bottom corner lands inside the
        // frame and away from its corners, so the drag moves the frame. The move clamps at the
        // image's left-top, the size stays 100x50, and (0,0) is red.
        drag((image.centerX() + image.right) / 2, (image.centerY() + image.bottom) / 2, image.left - 500, image.top - 500);
        cropped = cropView.getCroppedBitmap();
        assertEquals(100, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
    }

    @Test
    public void pickerResultLoadsAndCancelCloses() {
        Uri picked = Uri.parse("content://pictures/green.png");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(ScreensTest.png(Color.GREEN)));
        Intent picker = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(picker, 10011);
        // An OK result for request 10011 loads the green PNG, and the frame fits to it again, so
        // the crop's first pixel is green.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Color.GREEN, cropView.getCroppedBitmap().getPixel(0, 0));

        Throwable[] error = new Throwable[1];
        Bitmap shown = cropView.getCroppedBitmap();
        // No stream is registered for this URI, so loading must call onError and keep the bitmap
        // shown before.
        cropView.startLoad(Uri.parse("content://pictures/missing.png"), new LoadCallback() {
            public void onSuccess() {
            }

            public void onError(Throwable e) {
                error[0] = e;
            }
        });
        assertTrue(error[0] != null);
        assertEquals(shown.getWidth(), cropView.getCroppedBitmap().getWidth());

        activity.startActivityForResult(picker, 10012);
        // A cancelled result for request 10012 closes the crop screen.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
