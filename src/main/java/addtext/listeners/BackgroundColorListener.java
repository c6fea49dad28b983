/*
 * Turns the preview's background on when the user picks a background color. It builds a rounded
 * GradientDrawable from the picked RGB, using the alpha and corner radius already stored in the
 * dialog's shared text properties. It then saves the color into those properties and enables the
 * border control.
 */
package addtext.listeners;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import app.support.AppUtils;

import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;
import com.divyanshu.colorseekbar.ColorSeekBar;

import java.util.Objects;

/**
 * Listener invoked when the user changes the background color seekbar.
 */
public final class BackgroundColorListener implements ColorSeekBar.OnColorChangeListener {

    public final TextEditorDialogFragment dialog;

    public BackgroundColorListener(TextEditorDialogFragment dialog) {
        this.dialog = dialog;
    }

    /**
     * Called when the background color is changed with the new color code.
     *
     * @param color the new background color code
     */
    @Override
    public final void onColorChangeListener(int color) {
        dialog.highlightBackgroundColor.setVisibility(View.VISIBLE);
        dialog.addTextProperties.isShowBackground = true;

        // The flag above is set before the switch is checked, so anything that reacts to the
        // switch change already reads the background as shown.
        if (!dialog.switchBackgroundTexture.isChecked()) {
            dialog.switchBackgroundTexture.setChecked(true);
        }

        // Only the RGB channels are kept and the picked color's alpha is replaced by
        // backgroundAlpha; for example 0xFF336699 with backgroundAlpha 128 becomes argb(128, 0x33,
        // 0x66, 0x99).
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        GradientDrawable gradientDrawable = new GradientDrawable();

        gradientDrawable.setColor(Color.argb(
                dialog.addTextProperties.backgroundAlpha, r, g, b)
        );
        Context context = dialog.getContext();
        // Throws NullPointerException when the fragment has no context, because dpToPx takes one
        // for the dp-to-pixel conversion.
        Objects.requireNonNull(context);
        gradientDrawable.setCornerRadius(AppUtils.dpToPx(
                context, dialog.addTextProperties.backgroundBorder)
        );

        dialog.previewText.setBackground(gradientDrawable);

        // The unmodified seekbar color is stored here, not the composed color with
        // backgroundAlpha.
        dialog.addTextProperties.backgroundColor = color;

        dialog.backgroundBorder.setEnabled(true);
    }
}
