package app.callbacks;

import android.app.Dialog;
import android.view.View;

import com.aldavik.pixelshot.activities.CollageMakerActivity;

import java.util.Objects;

public final class CollageDialogDismissListener implements View.OnClickListener {
    public final CollageMakerActivity activity;
    public final Dialog dialog;

    public CollageDialogDismissListener(CollageMakerActivity collageMakerActivity, Dialog dialog2) {
        this.activity = collageMakerActivity;
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        CollageMakerActivity collageMakerActivity = this.activity;
        Dialog dialog = this.dialog;
        // The constructor does not check its arguments, so the null check happens here.
        Objects.requireNonNull(collageMakerActivity);
        // The dialog is dismissed before finish so it is not left showing on a finishing activity.
        dialog.dismiss();
        collageMakerActivity.editMode = null;
        collageMakerActivity.finish();
    }

}
