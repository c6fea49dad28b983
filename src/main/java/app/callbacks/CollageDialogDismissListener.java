/*
 * Handles a tap in the collage screen's dialog by dismissing the dialog, clearing the current edit
 * mode and finishing the collage activity.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import com.aldavik.pixelshot.activities.CollageMakerActivity;

import java.util.Objects;

public final class CollageDialogDismissListener implements View.OnClickListener {
    public final CollageMakerActivity activity;
    public final Dialog dialog;

    public CollageDialogDismissListener(CollageMakerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(activity);
        // Dismissing before finish() keeps the dialog from outliving its activity's window.
        dialog.dismiss();
        activity.editMode = null;
        activity.finish();
    }

}
