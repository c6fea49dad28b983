package app.callbacks;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;

public final class SlideDownRunnable implements Runnable {
    public final PhotoEditPixelShotActivity activity;

    public SlideDownRunnable(PhotoEditPixelShotActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides all four bottom panels so that at most one can be reopened afterwards.
     */
    @Override
    public final void run() {
        PhotoEditPixelShotActivity activity = this.activity;
        activity.slideDown(activity.adjustLayout);
        PhotoEditPixelShotActivity activity2 = this.activity;
        activity2.slideDown(activity2.filterLayout);
        PhotoEditPixelShotActivity activity3 = this.activity;
        activity3.slideDown(activity3.stickerLayout);
        PhotoEditPixelShotActivity activity4 = this.activity;
        activity4.slideDown(activity4.overlayLayout);
    }
}
