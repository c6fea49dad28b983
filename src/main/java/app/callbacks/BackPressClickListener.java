/*
 * Sends a click to the collage maker activity's onBackPressed, so this button takes the same path
 * as a back press.
 */
package app.callbacks;

import android.view.View;

import com.aldavik.pixelshot.activities.CollageMakerActivity;

public final class BackPressClickListener implements View.OnClickListener {
    public final CollageMakerActivity activity;

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }

    public BackPressClickListener(CollageMakerActivity activity) {
        this.activity = activity;
    }
}
