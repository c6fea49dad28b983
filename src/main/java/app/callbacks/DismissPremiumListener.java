/*
 * Handles the discard tap on the success dialog that PremiumLoadedCallback opens. It marks the
 * process as premium through PixelShotPremiumActivity's static flag, closes the dialog and
 * finishes the premium screen.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.aldavik.pixelshot.activities.PixelShotPremiumActivity;

import java.util.Objects;

public final class DismissPremiumListener implements View.OnClickListener {
    public final PixelShotPremiumActivity activity;

    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        Activity pixelShotPremiumActivity = this.activity;
        Dialog dialog2 = this.dialog;
        Objects.requireNonNull(pixelShotPremiumActivity);
        // This flag is a static field held in memory for the process. It is not written to
        // preferences here; that is done separately in PremiumLoadedCallback.
        PixelShotPremiumActivity.isPremium = true;
        dialog2.dismiss();
        pixelShotPremiumActivity.finish();
    }

    public DismissPremiumListener(PixelShotPremiumActivity pixelShotPremiumActivity, Dialog dialog2) {
        this.activity = pixelShotPremiumActivity;
        this.dialog = dialog2;
    }
}
