package app.callbacks;

import static com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity.editorView;

import android.app.Dialog;
import android.view.View;

import com.aldavik.pixelshot.photoeditor.PhotoEditorView;

/**
 * Only dismisses the given dialog. The editor is left untouched.
 */
public final class CloseDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public final void onClick(View v) {
        Dialog dialog = this.dialog;
        PhotoEditorView photoEditorView = editorView;
        dialog.dismiss();
    }

    public CloseDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
