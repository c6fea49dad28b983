/*
 * Sends filter slider moves to the shared static editor view as a fraction of 100; the
 * constructor's activity argument is not stored.
 */
package app.callbacks;

import static com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity.editorView;

import android.widget.SeekBar;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;

public class FilterIntensitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public FilterIntensitySeekBarListener(PhotoEditPixelShotActivity activity) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The divisor is fixed at 100 whatever the bar's max is, so progress 75 becomes an
        // intensity of 0.75.
        editorView.setFilterIntensity((float)progress / 100.0f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
