package app.callbacks;

import static com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity.editorView;

import android.view.View;

import com.aldavik.pixelshot.photoeditor.PhotoEditorView;

/**
 * Only dismisses the dialog. The activity and editor are left unchanged.
 */
public final class DismissDialogClickListener3 implements View.OnClickListener {
    public final j.h.b.c.h.d_2 dialog;

    @Override
    public final void onClick(View v) {
        f.b.c.p_2 dialog = this.dialog;
        PhotoEditorView photoEditorView = editorView;
        dialog.dismiss();
    }

    public DismissDialogClickListener3(j.h.b.c.h.d_2 dialog) {
        this.dialog = dialog;
    }
}
