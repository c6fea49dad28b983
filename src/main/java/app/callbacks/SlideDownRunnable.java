/*
 * Runnable that slides down the adjust, filter, sticker and overlay panels of the photo editor, in
 * that order, each time it runs.
 */
package app.callbacks;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;

public final class SlideDownRunnable implements Runnable {
    public final PhotoEditPixelShotActivity activity;

    public SlideDownRunnable(PhotoEditPixelShotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.slideDown(activity.adjustLayout);
        activity.slideDown(activity.filterLayout);
        activity.slideDown(activity.stickerLayout);
        activity.slideDown(activity.overlayLayout);
    }
}
