package addtext.listeners;

import android.view.View;

import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;
import com.divyanshu.colorseekbar.ColorSeekBar;

/**
 * Listener invoked when the user changes the text color seekbar.
 */
public final class TextColorListener implements ColorSeekBar.OnColorChangeListener {

    public final TextEditorDialogFragment dialog;

    public TextColorListener(TextEditorDialogFragment dialog) {
        this.dialog = dialog;
    }

    /**
     * Called when the text color is changed with the new color code.
     *
     * @param color the new text color code
     */
    @Override
    public final void onColorChangeListener(int color) {
        // Shows the solid-color indicator and hides the texture indicator.
        dialog.highlightColor.setVisibility(View.VISIBLE);
        dialog.highlightTextTexture.setVisibility(View.GONE);

        // Clearing the shader is required because an active texture shader would draw over the
        // plain text color.
        dialog.previewText.getPaint().setShader(null);
        dialog.previewText.setTextColor(color);

        // Color and shader are stored in the same way as the preview, so the saved properties
        // match what is shown.
        dialog.addTextProperties.textColor = color;
        dialog.addTextProperties.textShader = null;
    }
}
