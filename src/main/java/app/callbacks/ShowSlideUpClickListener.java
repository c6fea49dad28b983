/*
 * Replaces the add-sticker layout with the sticker list: the layout becomes GONE, the list becomes
 * visible, and then the activity slides the list up.
 */
package app.callbacks;

import android.view.View;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;

public final class ShowSlideUpClickListener implements View.OnClickListener {
    public final PhotoEditPixelShotActivity activity;

    @Override
    public final void onClick(View v) {
        activity.addStickerLayout.setVisibility(View.GONE);
        // The list is made visible before slideUp, so the animation plays on a view that is shown.
        activity.stickerListWrapper.setVisibility(View.VISIBLE);
        activity.slideUp(activity.stickerListWrapper);
    }

    public ShowSlideUpClickListener(PhotoEditPixelShotActivity activity) {
        this.activity = activity;
    }
}
