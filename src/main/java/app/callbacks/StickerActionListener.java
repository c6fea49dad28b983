package app.callbacks;

import android.os.Handler;

import app.callback.RewardListener;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;

import java.util.Objects;

public final class StickerActionListener implements RewardListener {
    public final PhotoEditPixelShotActivity activity;

    public StickerActionListener(PhotoEditPixelShotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReward(boolean z, boolean z2) {
        PhotoEditPixelShotActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // Runs only if either flag is set. It drops sticker handling, applies stickers in a task,
        // then reloads 200 ms later on this thread's looper.
        if (z2 || z) {
            PhotoEditPixelShotActivity.editorView.setHandlingSticker(null);
            activity.new ResetImageTask().execute(new Void[0]);
            new Handler().postDelayed(new PhotoEditLoadRunnable(activity), 200);
        }
    }
}
