/*
 * Reward callback for the collage screen that calls saveCollage on the activity it holds.
 */
package app.callbacks;

import app.callback.RewardListener;

import com.aldavik.pixelshot.activities.CollageMakerActivity;

import java.util.Objects;

/**
 * Saves the collage once the rewarded ad reports back.
 */
public final class CollageSaveRewardListener implements RewardListener {
    public final CollageMakerActivity activity;

    public CollageSaveRewardListener(CollageMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReward(boolean adClosed, boolean rewardEarned) {
        // A null activity fails here with a NullPointerException, before any flag is checked.
        Objects.requireNonNull(activity);
        // Saves when either state is true. When both are false, nothing happens.
        if (rewardEarned || adClosed) {
            activity.saveCollage();
        }
    }
}
