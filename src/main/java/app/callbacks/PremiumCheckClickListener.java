/*
 * Handles the premium screen's check tap. If none of the monthly, yearly or lifetime products is
 * purchased, it shows the no_active toast and stops. Otherwise it opens a non-cancelable success
 * dialog whose discard view, through DismissFinishListener, closes it and finishes the screen.
 */
package app.callbacks;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Toast;

import com.aldavik.pixelshot.activities.PixelShotPremiumActivity;
import com.pixelshot.photovideoeditor.R;

import java.util.Objects;

public final class PremiumCheckClickListener implements View.OnClickListener {
    public final PixelShotPremiumActivity activity;


    @Override
    public final void onClick(View view) {
        PixelShotPremiumActivity pixelShotPremiumActivity = this.activity;
        Objects.requireNonNull(pixelShotPremiumActivity);
        // This check needs the static subsProduct and inAppProduct fields to be set, as
        // PremiumLoadedCallback does. Owning any one of the three products is enough to skip the
        // toast.
        if (!PixelShotPremiumActivity.subsProduct.isPurchased("sub_monthly_199") && !PixelShotPremiumActivity.subsProduct.isPurchased("sub_yearly_1199") && !PixelShotPremiumActivity.inAppProduct.isPurchased("prod_lifetime_1499")) {
            Toast.makeText(pixelShotPremiumActivity, pixelShotPremiumActivity.getString(R.string.no_active), 0).show();
            return;
        }
        Dialog dialog = new Dialog(pixelShotPremiumActivity);
        dialog.setCancelable(false);
        try {
            // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before
            // setContentView. If the request fails, the failure is only logged.
            dialog.requestWindowFeature(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Color 0 is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_premium_success);
        dialog.findViewById(R.id.tvDiscard).setOnClickListener(new DismissFinishListener(pixelShotPremiumActivity, dialog));
        dialog.show();
    }

    public PremiumCheckClickListener(PixelShotPremiumActivity pixelShotPremiumActivity) {
        this.activity = pixelShotPremiumActivity;
    }
}
