package app.callbacks;

import androidx.appcompat.app.AppCompatDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import static com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity.editorView;

import android.view.View;

import com.aldavik.pixelshot.photoeditor.PhotoEditorView;

/**
 * Only dismisses the dialog. The activity and editor are left unchanged.
 */
public final class DismissDialogClickListener3 implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    @Override
    public final void onClick(View v) {
        AppCompatDialog dialog = this.dialog;
        PhotoEditorView photoEditorView = editorView;
        dialog.dismiss();
    }

    public DismissDialogClickListener3(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }
}
