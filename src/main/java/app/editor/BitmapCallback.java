package app.editor;

import android.graphics.Bitmap;

/**
 * Receives a rendered bitmap. It may be called on the renderer's thread, not the UI thread.
 */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
