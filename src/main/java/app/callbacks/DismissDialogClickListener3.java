/*
 * Dismisses the bottom sheet given at construction on any click; the clicked view is not
 * consulted.
 */
package app.callbacks;

import com.google.android.material.bottomsheet.BottomSheetDialog;


import android.view.View;


public final class DismissDialogClickListener3 implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

    public DismissDialogClickListener3(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }
}
