/*
 * Sets alpha to 1 on six collage views (layout, sticker, overlay, filter and background panels and
 * the piece control list). As a Runnable, it can be posted to run later.
 */
package app.callbacks;

import com.aldavik.pixelshot.activities.CollageMakerActivity;

public final class ResetAlphaRunnable implements Runnable {
    public final CollageMakerActivity activity;

    @Override
    public final void run() {
        activity.changeLayoutPanel.setAlpha(1.0f);
        activity.stickerPanel.setAlpha(1.0f);
        activity.overlayPanel.setAlpha(1.0f);
        activity.filterPanel.setAlpha(1.0f);
        activity.changeBackgroundPanel.setAlpha(1.0f);
        activity.pieceControlList.setAlpha(1.0f);
    }

    public ResetAlphaRunnable(CollageMakerActivity activity) {
        this.activity = activity;
    }
}
