/*
 * The photo editor's counterpart of the collage premium listener: it closes the bottom sheet and
 * opens the premium screen with an explicit intent.
 */
package app.callbacks;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.content.Intent;
import android.view.View;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;
import com.aldavik.pixelshot.activities.PixelShotPremiumActivity;

import java.util.Objects;

public final class PremiumDismissClickListener implements View.OnClickListener {
    public final PhotoEditPixelShotActivity activity;
    public final BottomSheetDialog dialog;

    @Override
    public final void onClick(View v) {
        // Throws before the sheet is dismissed if no activity was given.
        Objects.requireNonNull(activity);
        dialog.dismiss();
        // The launch goes through the activity, so no new-task flag is needed even though the
        // intent uses the application context.
        activity.startActivity(new Intent(activity.getApplicationContext(), PixelShotPremiumActivity.class));
    }

    public PremiumDismissClickListener(PhotoEditPixelShotActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
