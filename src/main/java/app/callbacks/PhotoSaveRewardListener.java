/*
 * Reward callback for the photo editor. After a rewarded ad reports back, it clears sticker
 * handling, starts ResetImageTask and schedules PhotoEditSaveRunnable.
 */
package app.callbacks;

import android.os.Handler;

import app.callback.RewardListener;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;

import java.util.Objects;

public final class PhotoSaveRewardListener implements RewardListener {
    public final PhotoEditPixelShotActivity activity;

    public PhotoSaveRewardListener(PhotoEditPixelShotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReward(boolean adClosed, boolean rewardEarned) {
        Objects.requireNonNull(activity);
        // Runs only if either flag is set. It drops sticker handling, applies stickers in a task,
        // then saves 200 ms later on this thread's looper.
        if (rewardEarned || adClosed) {
            // editorView is static on the activity, so it is reached through the class rather than
            // the held instance.
            PhotoEditPixelShotActivity.editorView.setHandlingSticker(null);
            activity.new ResetImageTask().execute();
            // The save is timed 200 ms after the reset task starts and is not chained to that
            // task's completion. new Handler() binds the current thread's looper, so this must run
            // on a looper thread.
            new Handler().postDelayed(new PhotoEditSaveRunnable(activity), 200);
        }
    }
}
