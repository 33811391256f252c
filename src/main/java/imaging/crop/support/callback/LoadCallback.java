package imaging.crop.support.callback;

/**
 * Told how loading an image into a CropImageView ended.
 */
public interface LoadCallback {
    /**
     * Called after the new bitmap is shown and the frame is reset.
     */
    void onSuccess();

    /**
     * Called instead of onSuccess; the view keeps the image it had.
     */
    void onError(Throwable e);
}
