/*
 * Closes every collage panel by passing each of the activity's panel fields to its slideDown
 * method, in a fixed order.
 */
package app.callbacks;

import com.aldavik.pixelshot.activities.CollageMakerActivity;

/**
 * Slides all six collage panels down in one pass. Every panel field must be non-null.
 */
public final class CollageSlideDownRunnable implements Runnable {
    public final CollageMakerActivity activity;

    @Override
    public final void run() {
        // The panels are read from the activity when this runs, not when it is built, so later
        // field changes are seen.
        CollageMakerActivity activity = this.activity;
        activity.slideDown(activity.changeLayoutPanel);
        this.activity.slideDown(activity.stickerPanel);
        this.activity.slideDown(activity.changeBackgroundPanel);
        this.activity.slideDown(activity.filterPanel);
        this.activity.slideDown(activity.pieceControlList);
        this.activity.slideDown(activity.overlayPanel);
    }

    public CollageSlideDownRunnable(CollageMakerActivity activity) {
        this.activity = activity;
    }
}
