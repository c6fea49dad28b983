/*
 * Receives the loaded billing inventory for the premium screen. It stores the subs and inapp
 * products in PixelShotPremiumActivity's static fields, where the plan and check listeners read
 * them. It saves under isPremium whether any of the monthly, yearly or lifetime products is owned.
 * When one is owned, it shows a non-cancelable success dialog whose discard view sets the static
 * premium flag and finishes the screen.
 */
package app.callbacks;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;

import org.solovyev.android.checkout.Inventory;
import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.activities.PixelShotPremiumActivity;
import com.pixelshot.photovideoeditor.R;

import app.util.PreferenceStore;

import java.util.Objects;

public final class PremiumLoadedCallback implements Inventory.Callback {
    public final PixelShotPremiumActivity activity;

    @Override
    public final void onLoaded(Inventory.Products products) {
        PixelShotPremiumActivity pixelShotPremiumActivity = this.activity;
        Objects.requireNonNull(pixelShotPremiumActivity);
        PixelShotPremiumActivity.subsProduct = products.get("subs");
        PixelShotPremiumActivity.inAppProduct = products.get("inapp");
        PreferenceStore preferenceStore = PixelShotApp.instance.preferenceStore;
        // Owning any one of the three products counts as premium. A false result here also
        // overwrites an earlier stored true.
        boolean isPremium1 = PixelShotPremiumActivity.subsProduct.isPurchased("sub_monthly_199")
                || PixelShotPremiumActivity.subsProduct.isPurchased("sub_yearly_1199")
                || PixelShotPremiumActivity.inAppProduct.isPurchased("prod_lifetime_1499");

        // The remove and put share one edit for the same key, so the stored value is simply
        // replaced. apply writes it to disk asynchronously.
        preferenceStore.editor.remove("isPremium");
        preferenceStore.editor.putBoolean("isPremium", isPremium1);
        preferenceStore.editor.apply();

        // When nothing is owned, no dialog appears and the premium screen stays open.
        if (PixelShotPremiumActivity.subsProduct.isPurchased("sub_monthly_199")
                || PixelShotPremiumActivity.subsProduct.isPurchased("sub_yearly_1199")
                || PixelShotPremiumActivity.inAppProduct.isPurchased("prod_lifetime_1499")) {
            Dialog dialog = new Dialog(pixelShotPremiumActivity);
            dialog.setCancelable(false);
            try {
                // Feature 1 removes the dialog's title bar. A failure here is logged and the
                // dialog still opens.
                dialog.requestWindowFeature(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.dialog_premium_success);
            dialog.findViewById(R.id.tvDiscard).setOnClickListener(new DismissPremiumListener(pixelShotPremiumActivity, dialog));
            dialog.show();
        }
    }

    public PremiumLoadedCallback(PixelShotPremiumActivity activity) {
        this.activity = activity;
    }
}
