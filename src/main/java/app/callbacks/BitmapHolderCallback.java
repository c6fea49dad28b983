/*
 * Stores the bitmap passed to onBitmapReady in slot 0 of the caller's array, so the caller reads
 * it there afterwards; the array needs at least one slot.
 */
package app.callbacks;

import android.graphics.Bitmap;

import app.editor.BitmapCallback;

public final class BitmapHolderCallback implements BitmapCallback {
    public final Bitmap[] bitmapHolder;

    public BitmapHolderCallback(Bitmap[] bitmapArr) {
        this.bitmapHolder = bitmapArr;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        bitmapHolder[0] = bitmap;
    }
}
