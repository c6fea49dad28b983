/*
 * Sets the adjust, filter, sticker and overlay layouts of the photo editor to full opacity (alpha
 * 1) when run.
 */
package app.callbacks;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;

public final class PhotoEditFadeInRunnable implements Runnable {
    public final PhotoEditPixelShotActivity activity;

    public PhotoEditFadeInRunnable(PhotoEditPixelShotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.adjustLayout.setAlpha(1.0f);
        activity.filterLayout.setAlpha(1.0f);
        activity.stickerLayout.setAlpha(1.0f);
        activity.overlayLayout.setAlpha(1.0f);
    }
}
