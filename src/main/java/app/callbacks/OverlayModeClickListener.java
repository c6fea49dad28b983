package app.callbacks;

import android.view.View;

import app.photo.editor.tools.EditMode;

import com.aldavik.pixelshot.activities.CollageMakerActivity;

/**
 * Resets the tool colours and sets OVERLAY mode before calling onBackPressed, so that call already
 * sees the new mode.
 */
public final class OverlayModeClickListener implements View.OnClickListener {
    public final CollageMakerActivity activity;

    @Override
    public final void onClick(View v) {
        CollageMakerActivity collageMakerActivity = this.activity;
        collageMakerActivity.resetToolColors();
        collageMakerActivity.editMode = EditMode.OVERLAY;
        collageMakerActivity.onBackPressed();
    }

    public OverlayModeClickListener(CollageMakerActivity collageMakerActivity) {
        this.activity = collageMakerActivity;
    }
}
