/*
 * Routes clicks inside a dialog by view id: the background and both buttons each dismiss the
 * dialog, then dialog_enter_btn_02 forwards the clicked view to enterClick and dialog_enter_btn_01
 * forwards it to cancelClick.
 */
package com.aldavik.pixelshot.features.doodle.dialog;

import android.app.Dialog;
import android.view.View;

import com.pixelshot.photovideoeditor.R;

public final class DialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final View.OnClickListener enterClick;
    public final View.OnClickListener cancelClick;

    public DialogClickListener(Dialog dialog, View.OnClickListener enterClick, View.OnClickListener cancelClick) {
        this.dialog = dialog;
        this.enterClick = enterClick;
        this.cancelClick = cancelClick;
    }

    @Override
    public void onClick(View dialogView) {
        // Ids other than these three are ignored and leave the dialog open; a null callback only
        // skips the forward, never the dismiss.
        if (dialogView.getId() == R.id.dialog_bg) {
            dialog.dismiss();
        } else if (dialogView.getId() == R.id.dialog_enter_btn_02) {
            dialog.dismiss();
            if (enterClick != null) {
                enterClick.onClick(dialogView);
            }
        } else if (dialogView.getId() == R.id.dialog_enter_btn_01) {
            dialog.dismiss();
            if (cancelClick != null) {
                cancelClick.onClick(dialogView);
            }

        }
    }
}
