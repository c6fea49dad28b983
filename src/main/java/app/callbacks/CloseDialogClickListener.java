/*
 * Dismisses the dialog given at construction on any click; which view was clicked plays no part.
 */
package app.callbacks;


import android.app.Dialog;
import android.view.View;


public final class CloseDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

    public CloseDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
