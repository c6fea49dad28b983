/*
 * Click handler that dismisses the given dialog, clears the activity's current mode and finishes
 * the activity.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;

import java.util.Objects;

public final class ExitDialogClickListener implements View.OnClickListener {
    public final PhotoEditPixelShotActivity activity;
    public final Dialog dialog;

    public ExitDialogClickListener(PhotoEditPixelShotActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Throws a NullPointerException before the dialog is touched if no activity was supplied.
        Objects.requireNonNull(activity);
        dialog.dismiss();
        activity.currentMode = null;
        activity.finish();
    }
}
