/*
 * Shows the sticker list panel on click, making it visible before asking the activity to fill it
 * with the sticker list.
 */
package app.callbacks;

import android.view.View;

import com.aldavik.pixelshot.activities.CollageMakerActivity;

public final class CollageShowClickListener implements View.OnClickListener {
    public final CollageMakerActivity activity;

    public CollageShowClickListener(CollageMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.stickerListPanel.setVisibility(View.VISIBLE);
        activity.showStickerList(activity);
    }
}
