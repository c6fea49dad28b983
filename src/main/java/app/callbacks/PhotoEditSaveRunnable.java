/*
 * Runnable that starts the photo editor's SaveTask. PhotoSaveRewardListener posts it with a delay.
 */
package app.callbacks;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;

public final class PhotoEditSaveRunnable implements Runnable {
    /**
     * Needed to build the inner SaveTask, which belongs to this activity instance.
     */
    public final PhotoEditPixelShotActivity activity;

    public PhotoEditSaveRunnable(PhotoEditPixelShotActivity photoEditPixelShotActivity) {
        this.activity = photoEditPixelShotActivity;
    }

    @Override
    public final void run() {
        // A new task is built on every run, so this runnable can be posted more than once.
        activity.new SaveTask().execute();
    }
}
