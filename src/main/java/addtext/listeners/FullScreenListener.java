package addtext.listeners;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;

/**
 * Listener for the "full screen" toggle button.
 */
public final class FullScreenListener implements CompoundButton.OnCheckedChangeListener {

    public final TextEditorDialogFragment dialog;

    public FullScreenListener(TextEditorDialogFragment dialog) {
        this.dialog = dialog;
    }

    /**
     * Called when the checked state of a compound button has changed.
     * If {@code isChecked} is true, sets the text view width to fill the screen.
     *
     * @param compoundButton the compound button whose state has changed
     * @param isChecked      the new checked state of buttonView
     */
    @Override
    public final void onCheckedChanged(
            CompoundButton compoundButton, boolean isChecked
    ) {
        // When checked, the preview spans the full width. Otherwise it wraps its text.
        if (isChecked) {
            dialog.previewText.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );
        } else {
            dialog.previewText.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );
        }
        // The flag is stored so the chosen width is kept in the text properties along with the
        // preview.
        dialog.addTextProperties.isFullScreen = isChecked;
    }
}
