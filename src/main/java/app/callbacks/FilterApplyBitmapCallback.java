/*
 * Hands a BitmapCallback result back to the code that created this callback, which keeps a
 * reference to the same array.
 */
package app.callbacks;

import android.graphics.Bitmap;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;

import app.editor.BitmapCallback;

/**
 * Passes the bitmap out through a shared array. The task argument is not kept.
 */
public class FilterApplyBitmapCallback implements BitmapCallback {
    /**
     * Only element 0 is written, and a later callback overwrites an earlier one.
     */
    public final Bitmap[] outputBitmap;

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // The caller reads slot 0 after the callback runs, so the array needs at least one
        // element.
        this.outputBitmap[0] = bitmap;
    }

    public FilterApplyBitmapCallback(PhotoEditPixelShotActivity.FilterApplyTask filterApplyTask, Bitmap[] bitmapArr) {
        this.outputBitmap = bitmapArr;
    }
}
