/*
 * Closes the collage bottom sheet, then starts an ad through AppUtils. A CollageSaveRewardListener
 * for the same activity is passed as the callback that receives the ad's outcome.
 */
package app.callbacks;

import android.view.View;


import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.support.AppUtils;

import com.aldavik.pixelshot.activities.CollageMakerActivity;

import java.util.Objects;

public final class CollageDismissClickListener implements View.OnClickListener {
    public final CollageMakerActivity activity;
    public final BottomSheetDialog dialog;

    @Override
    public final void onClick(View v) {
        // Throws a NullPointerException when the listener was built without an activity, before
        // the sheet is dismissed or an ad is requested.
        Objects.requireNonNull(activity);
        dialog.dismiss();
        // CollageSaveRewardListener saves the collage only if either reported state is true.
        AppUtils.showAdWithCallback(activity, new CollageSaveRewardListener(activity));
    }

    public CollageDismissClickListener(CollageMakerActivity collageMakerActivity, BottomSheetDialog dialog) {
        this.activity = collageMakerActivity;
        this.dialog = dialog;
    }
}
