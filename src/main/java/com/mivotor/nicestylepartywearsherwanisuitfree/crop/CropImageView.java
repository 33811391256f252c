/*
 * Shows a bitmap with a rectangular crop frame over it and turns touch drags into frame edits. The
 * frame is kept in view pixels, and imageRect maps the drawable's bounds through the image matrix
 * and padding to find where the picture actually lies. resetFrame fits the frame to that rectangle
 * whenever a bitmap is set or the layout changes. drag clamps every move or resize to that
 * rectangle and to a minimum size. getCroppedBitmap scales the frame back into bitmap pixels.
 * Drawing the frame and handling touches only happen once setCrop has been given an owner and a
 * bitmap is set; until then the view acts as a plain ImageView.
 */
package com.mivotor.nicestylepartywearsherwanisuitfree.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.mivotor.nicestylepartywearsherwanisuitfree.MarkerInterface;

import imaging.crop.support.callback.LoadCallback;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a bitmap under a crop frame. The frame starts around the whole image and stays inside it;
 * dragging a corner resizes it, dragging its inside moves it.
 */
public class CropImageView extends ImageView {
    /**
     * FREE is the only mode here, and drag does not read cropMode.
     */
    public enum CropMode {
        /** A frame of any aspect. */
        FREE
    }

    // Touch modes: 0 to 3 are the corners (left-top, right-top, left-bottom, right-bottom).
    private static final int NONE = -1;
    /**
     * A corner index satisfies two rules: index % 2 == 0 marks a left corner, and index < 2 marks
     * a top corner. MOVE is 4, which sits outside 0 to 3.
     */
    private static final int MOVE = 4;

    /**
     * The frame is in view coordinates, the same space as touch events and imageRect(), not in
     * bitmap pixels.
     */
    private final RectF frame = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 24 dp turned into pixels. It sets how close a touch must be to grab a corner, the stroke
     * width (radius / 8), the dot size (radius / 3) and the smallest frame side (radius * 2).
     */
    private final float handleRadius;
    private Bitmap bitmap;
    private boolean cropEnabled;
    private CropMode cropMode = CropMode.FREE;
    private int touchMode = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        handleRadius = 24 * getResources().getDisplayMetrics().density;
        framePaint.setColor(0xFFFF9800);
        framePaint.setStrokeWidth(handleRadius / 8);
    }

    /** Turns the crop frame on for the screen that owns it. */
    public void setCrop(final MarkerInterface owner) {
        // Only whether owner is null matters: any owner turns cropping on, and null turns it off.
        cropEnabled = owner != null;
        invalidate();
    }

    public void setCropMode(final CropMode cropMode) {
        this.cropMode = cropMode;
        invalidate();
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        // A new bitmap can have a different shape, so the frame is fitted again to where that
        // bitmap is drawn.
        resetFrame();
    }

    /** Reads the image at uri, shows it and calls onSuccess; on failure keeps what it showed. */
    public void startLoad(final Uri uri, final LoadCallback callback) {
        final Bitmap loaded;
        // Runs on the calling thread. Both a stream that will not open and a decode that throws go
        // to onError, and the early returns keep the previous bitmap and frame.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            loaded = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            callback.onError(e);
            return;
        }
        // decodeStream returns null for data that is not an image, and that case is reported as an
        // IOException.
        if (loaded == null) {
            callback.onError(new IOException("Not an image: " + uri));
            return;
        }
        setImageBitmap(loaded);
        callback.onSuccess();
    }

    /** The pixels of the shown bitmap under the frame, at the bitmap's own scale. */
    public Bitmap getCroppedBitmap() {
        final RectF image = imageRect();
        // One scale, taken from the widths, is used for both axes. For example, a 200 px bitmap
        // drawn 400 px wide gives 0.5, so a frame starting 100 px right of the image maps to x =
        // 50.
        final float scale = bitmap.getWidth() / image.width();
        final int x = Math.max(0, Math.round((frame.left - image.left) * scale));
        final int y = Math.max(0, Math.round((frame.top - image.top) * scale));
        // Math.min trims the rounded size to the bitmap's remaining width and height, so
        // createBitmap never reads past the edge when rounding overshoots.
        final int width = Math.min(Math.round(frame.width() * scale), bitmap.getWidth() - x);
        final int height = Math.min(Math.round(frame.height() * scale), bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A new view size changes the image matrix, and with it where the picture lies, so the
        // frame is fitted to the image again.
        if (changed) {
            resetFrame();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (!cropEnabled || bitmap == null) {
            return;
        }
        framePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(frame, framePaint);
        framePaint.setStyle(Paint.Style.FILL);
        // One dot is drawn at each corner: corners 0 to 3 map to left-top, right-top, left-bottom
        // and right-bottom through cornerX and cornerY.
        for (int corner = 0; corner < 4; corner++) {
            canvas.drawCircle(cornerX(corner), cornerY(corner), handleRadius / 3, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // With cropping off or no bitmap, touches go to ImageView's own handling.
        if (!cropEnabled || bitmap == null) {
            return super.onTouchEvent(event);
        }
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch inside the frame moves it, but one within handleRadius of a corner
                // resizes it instead. When the frame is small enough that several corners are in
                // reach, the highest-numbered one wins because the loop overwrites touchMode.
                touchMode = frame.contains(x, y) ? MOVE : NONE;
                for (int corner = 0; corner < 4; corner++) {
                    if (Math.hypot(x - cornerX(corner), y - cornerY(corner)) <= handleRadius) {
                        touchMode = corner;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode != NONE) {
                    // The move is relative to the last event, so each ACTION_MOVE applies only the
                    // step since the previous one.
                    drag(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            default:
                // Up, cancel and any other action end the drag.
                touchMode = NONE;
        }
        lastX = x;
        lastY = y;
        // Returning false on a down outside the frame and its corners refuses the gesture, so this
        // view gets none of its later events.
        return touchMode != NONE;
    }

    private void drag(final float dx, final float dy) {
        final RectF image = imageRect();
        final float minSize = handleRadius * 2;
        if (touchMode == MOVE) {
            // Each offset is clamped between the gaps to the image edges (one ≤ 0, the other ≥ 0),
            // so a move stops at the edge and the frame keeps its size. For example, a frame 10 px
            // from the left edge dragged 50 px left moves only 10.
            frame.offset(clamp(dx, image.left - frame.left, image.right - frame.right),
                    clamp(dy, image.top - frame.top, image.bottom - frame.bottom));
            return;
        }
        // Only the edges at the grabbed corner move. Each one is held inside the image and at
        // least minSize away from the opposite edge, which is 48 px when density is 1.
        if (touchMode % 2 == 0) {
            frame.left = clamp(frame.left + dx, image.left, frame.right - minSize);
        } else {
            frame.right = clamp(frame.right + dx, frame.left + minSize, image.right);
        }
        if (touchMode < 2) {
            frame.top = clamp(frame.top + dy, image.top, frame.bottom - minSize);
        } else {
            frame.bottom = clamp(frame.bottom + dy, frame.top + minSize, image.bottom);
        }
    }

    private static float clamp(final float value, final float min, final float max) {
        return Math.max(min, Math.min(max, value));
    }

    private float cornerX(final int corner) {
        return corner % 2 == 0 ? frame.left : frame.right;
    }

    private float cornerY(final int corner) {
        return corner < 2 ? frame.top : frame.bottom;
    }

    /** Where the shown image lies in this view. */
    private RectF imageRect() {
        // Needs a drawable. Callers either check bitmap first or are reached only after a bitmap
        // was set.
        final Drawable drawable = getDrawable();
        final RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    private void resetFrame() {
        if (bitmap != null) {
            // Without a bitmap the frame is left as it was, but the view is still redrawn.
            frame.set(imageRect());
        }
        invalidate();
    }
}
