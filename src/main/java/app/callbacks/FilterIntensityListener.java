/*
 * Maps the seek bar's position to the photo editor's filter strength. Only progress changes act;
 * touch start and stop are ignored.
 */
package app.callbacks;

import android.widget.SeekBar;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;

public class FilterIntensityListener implements SeekBar.OnSeekBarChangeListener {
    public FilterIntensityListener(PhotoEditPixelShotActivity photoEditPixelShotActivity) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is scaled to a fraction; for example, 75 becomes 0.75f. It writes to the
        // activity's static editorView, which must already exist.
        PhotoEditPixelShotActivity.editorView.setFilterIntensity(((float) progress) / 100.0f);
    }
}
