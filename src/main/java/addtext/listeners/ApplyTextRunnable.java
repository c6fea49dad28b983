package addtext.listeners;

import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;

/**
 * Runnable used to set the dimensions of the text properties
 * and call the text editor.
 */
public final class ApplyTextRunnable implements Runnable {

    public final TextEditorDialogFragment dialog;

    public ApplyTextRunnable(TextEditorDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Measured sizes are 0 until the preview has been laid out, so this must run after a
        // layout pass.
        dialog.addTextProperties.textWidth = dialog.previewText.getMeasuredWidth();
        dialog.addTextProperties.textHeight = dialog.previewText.getMeasuredHeight();

        // Width and height are stored first, so onDone receives complete properties.
        dialog.textEditor.onDone(dialog.addTextProperties);

        dialog.dismiss();
    }
}
