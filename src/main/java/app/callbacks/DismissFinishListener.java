/*
 * Handles the discard tap on the success dialog opened by PremiumCheckClickListener. It closes the
 * dialog and finishes the premium screen without touching the static premium flag.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.aldavik.pixelshot.activities.PixelShotPremiumActivity;

import java.util.Objects;

public final class DismissFinishListener implements View.OnClickListener {
    public final PixelShotPremiumActivity activity;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        Activity activity2 = this.activity;
        Dialog dialog2 = this.dialog;
        Objects.requireNonNull(activity2);
        // Dismissing before finish keeps the dialog's window from outliving the finishing
        // activity.
        dialog2.dismiss();
        activity2.finish();
    }

    public DismissFinishListener(PixelShotPremiumActivity pixelShotPremiumActivity, Dialog dialog2) {
        this.activity = pixelShotPremiumActivity;
        this.dialog = dialog2;
    }
}
