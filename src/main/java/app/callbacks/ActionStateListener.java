package app.callbacks;

import app.callback.RewardListener;

import com.aldavik.pixelshot.activities.CollageMakerActivity;

import java.util.Objects;

/**
 * Maps the two toggle states to the collage save.
 */
public final class ActionStateListener implements RewardListener {
    public final CollageMakerActivity activity;

    public ActionStateListener(CollageMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReward(boolean action1State, boolean action2State) {
        Objects.requireNonNull(activity);
        // Saves when either state is true. When both are false, nothing happens.
        if (action2State || action1State) {
            activity.saveCollage();
        }
    }
}
