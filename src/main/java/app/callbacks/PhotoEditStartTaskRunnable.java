/*
 * When run, creates a fresh SaveTask on the photo editor activity and executes it.
 */
package app.callbacks;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;

public final class PhotoEditStartTaskRunnable implements Runnable {
    public final PhotoEditPixelShotActivity activity;

    public PhotoEditStartTaskRunnable(PhotoEditPixelShotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.new SaveTask().execute();
    }
}
