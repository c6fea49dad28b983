package addtext.listeners;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;

/**
 * Listener for the "Background" toggle button.
 */
public final class BackgroundToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final TextEditorDialogFragment dialog;

    /**
     * Setup the listener.
     *
     * @param dialog The parent {@code TextEditorDialogFragment}
     */
    public BackgroundToggleListener(TextEditorDialogFragment dialog) {
        this.dialog = dialog;
    }

    /**
     * Called when the checked state of a compound button has changed.
     * Show background if checked, hides it if is unchecked.
     *
     * @param compoundButton the compound button whose state has changed
     * @param isChecked      the new checked state of buttonView
     */
    @Override
    public final void onCheckedChanged(
            CompoundButton compoundButton,
            boolean isChecked
    ) {
        // Unchecking removes the background and resets the preview to wrap its content, which
        // drops any full-width layout.
        if (!isChecked) {
            dialog.addTextProperties.isShowBackground = false;
            dialog.previewText.setBackgroundResource(0);

            dialog.previewText.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );
        } else if (dialog.switchBackgroundTexture.isPressed() ||
                dialog.addTextProperties.isShowBackground) {
            dialog.addTextProperties.isShowBackground = true;
            dialog.initPreviewText();
        } else {
            // A programmatic check without a stored background is undone, and the preview is
            // rebuilt without a background.
            dialog.switchBackgroundTexture.setChecked(false);
            dialog.addTextProperties.isShowBackground = false;
            dialog.initPreviewText();
        }
    }
}
