package app.callbacks;

import app.callback.ToggleListener;

import com.aldavik.pixelshot.activities.CollageMakerActivity;

import java.util.Objects;

/**
 * Maps the two toggle states to the collage save.
 */
public final class ActionStateListener implements ToggleListener {
    public final CollageMakerActivity activity;

    public ActionStateListener(CollageMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onToggled(boolean action1State, boolean action2State) {
        Objects.requireNonNull(activity);
        // Saves when either state is true. When both are false, nothing happens.
        if (action2State || action1State) {
            activity.saveCollage();
        }
    }
}
