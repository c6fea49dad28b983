/*
 * Closes a hint dialog and stores false for this hint's first-time flag in a private preferences
 * file.
 */
package app.editor;

import androidx.appcompat.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

public final class HipHintDismissListener implements View.OnClickListener {
    public final BeautyDialogFragment owner;
    public final AlertDialog dialog;

    public HipHintDismissListener (BeautyDialogFragment owner, AlertDialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // getContext() is used without a check, so the fragment must still be attached. Mode 0 is
        // private, and apply() writes to disk in the background.
        SharedPreferences.Editor editor = owner.getContext().getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0).edit();
        editor.putBoolean("first_hip", false);
        editor.apply();
    }
}
