/*
 * Switches the collage editor into overlay mode: tool colours are reset, the edit mode is set, and
 * then the activity's back handling runs.
 */
package app.callbacks;

import android.view.View;

import app.photo.editor.tools.EditMode;

import com.aldavik.pixelshot.activities.CollageMakerActivity;

public final class OverlayModeClickListener implements View.OnClickListener {
    public final CollageMakerActivity activity;

    @Override
    public final void onClick(View v) {
        activity.resetToolColors();
        // The mode is set before onBackPressed, so that handler already sees OVERLAY as the
        // current mode.
        activity.editMode = EditMode.OVERLAY;
        activity.onBackPressed();
    }

    public OverlayModeClickListener(CollageMakerActivity activity) {
        this.activity = activity;
    }
}
