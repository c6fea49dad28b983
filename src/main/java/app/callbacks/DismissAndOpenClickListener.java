/*
 * The photo editor's counterpart of the collage dismiss listener: it closes the bottom sheet, then
 * asks AppUtils to show an ad for this activity.
 */
package app.callbacks;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.view.View;

import app.support.AppUtils;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;

import java.util.Objects;

public final class DismissAndOpenClickListener implements View.OnClickListener {
    public final PhotoEditPixelShotActivity activity;
    public final BottomSheetDialog dialog;

    @Override
    public final void onClick(View v) {
        // Throws before the sheet is dismissed or an ad is requested if no activity was given.
        Objects.requireNonNull(activity);
        dialog.dismiss();
        // The outcome is handed to PhotoSaveRewardListener.
        AppUtils.showAdWithCallback(activity, new PhotoSaveRewardListener(activity));
    }

    public DismissAndOpenClickListener(PhotoEditPixelShotActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
