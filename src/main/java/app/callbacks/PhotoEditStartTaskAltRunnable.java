/*
 * Starts a save in the photo editor when run, building a new SaveTask each time rather than
 * reusing one.
 */
package app.callbacks;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;

public final class PhotoEditStartTaskAltRunnable implements Runnable {
    public final PhotoEditPixelShotActivity activity;

    public PhotoEditStartTaskAltRunnable(PhotoEditPixelShotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.new SaveTask().execute();
    }
}
