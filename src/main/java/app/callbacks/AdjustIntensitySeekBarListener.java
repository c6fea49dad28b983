/*
 * Turns the adjust slider's position into a filter value. The progress is scaled to a 0..1 ratio
 * and stored on the adjust model selected in the activity's adjust adapter. The ratio is then
 * mapped around that model's origin value and sent to the GL surface view at the model's index.
 * When the activity has no filter state, nothing is stored or sent.
 */
package app.callbacks;

import android.widget.SeekBar;

import app.photo.editor.core.FilterState;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;
import com.aldavik.pixelshot.features.adjust.AdjustAdapter;

import java.util.Objects;

public class AdjustIntensitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PhotoEditPixelShotActivity activity;

    public AdjustIntensitySeekBarListener(PhotoEditPixelShotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AdjustAdapter adjustAdapter = activity.adjustAdapter;
        AdjustAdapter.AdjustModel adjustModel = adjustAdapter.lstAdjusts.get(adjustAdapter.selectedFilterIndex);
        FilterState filterState = activity.photoFilterManager;
        // With a bar max of 100, progress 25 gives a ratio of 0.25.
        float ratio = (float)progress / (float)seekBar.getMax();
        // Throws before any state changes if the adapter's selected entry is null.
        Objects.requireNonNull(adjustModel);
        if (filterState != null) {
            adjustModel.sliderIntensity = ratio;
            // Map the slider ratio onto min..origin for the lower half and origin..max for the upper half
            float intensity;
            // The exact ends pin to minValue and maxValue, so the extremes are hit with no
            // rounding error from the formulas below.
            if (ratio <= 0.0F) {
                intensity = adjustModel.minValue;
            } else if (ratio >= 1.0F) {
                intensity = adjustModel.maxValue;
            } else if (ratio <= 0.5F) {
                float minValue = adjustModel.minValue;
                // With min -1, origin 0 and ratio 0.25, this gives -1 + 1 * 0.25 * 2 = -0.5. A
                // ratio of 0.5 lands exactly on origin.
                intensity = minValue + (adjustModel.originValue - minValue) * ratio * 2.0F;
            } else {
                float maxValue = adjustModel.maxValue;
                // With origin 0, max 1 and ratio 0.75, this gives 0.25 * (0 - 1) * 2 + 1 = 0.5. A
                // ratio of 0.5 also yields origin here, so the two halves meet there.
                intensity = (1.0F - ratio) * (adjustModel.originValue - maxValue) * 2.0F + maxValue;
            }
            adjustModel.intensity = intensity;
            int index = adjustModel.index;
            // The value goes to the filter at this index of the adjust config.
            filterState.glSurfaceView.setFilterIntensityForIndex(intensity, index, true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
