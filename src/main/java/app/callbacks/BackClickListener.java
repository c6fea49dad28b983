/*
 * Sends a click to the photo editor activity's onBackPressed, so this button takes the same path
 * as a back press.
 */
package app.callbacks;

import android.view.View;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;

public final class BackClickListener implements View.OnClickListener {
    public final PhotoEditPixelShotActivity activity;

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }

    public BackClickListener(PhotoEditPixelShotActivity activity) {
        this.activity = activity;
    }
}
