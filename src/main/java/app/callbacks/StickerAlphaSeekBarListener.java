/*
 * Applies the sticker opacity slider to the sticker the shared editor view reports as current; the
 * constructor's activity argument is not stored.
 */
package app.callbacks;

import static com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity.editorView;

import android.widget.SeekBar;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;
import com.aldavik.pixelshot.features.sticker.Sticker;

public class StickerAlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public StickerAlphaSeekBarListener(PhotoEditPixelShotActivity activity) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        final Sticker sticker = editorView.getCurrentSticker();
        if (sticker != null) {
            // Progress is passed through as alpha with no scaling, so the bar's range is the alpha
            // range. When no sticker is current, the move is ignored.
            sticker.setAlpha(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
