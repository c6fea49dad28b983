/*
 * Closes the collage bottom sheet and opens the premium screen with an explicit intent for
 * PixelShotPremiumActivity.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;


import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.aldavik.pixelshot.activities.CollageMakerActivity;
import com.aldavik.pixelshot.activities.PixelShotPremiumActivity;

import java.util.Objects;

public final class CollagePremiumClickListener implements View.OnClickListener {
    public final CollageMakerActivity activity;
    public final BottomSheetDialog dialog;

    @Override
    public final void onClick(View v) {
        // Throws before anything is dismissed if no activity was given.
        Objects.requireNonNull(activity);
        dialog.dismiss();
        // The intent is built from the application context, but the launch goes through the
        // activity, so the new screen joins the activity's task.
        activity.startActivity(new Intent(activity.getApplicationContext(), PixelShotPremiumActivity.class));
    }

    public CollagePremiumClickListener(CollageMakerActivity collageMakerActivity, BottomSheetDialog dialog) {
        this.activity = collageMakerActivity;
        this.dialog = dialog;
    }
}
