/*
 * Handles the billing inventory load for the premium status screen. It stores the subscription and
 * in-app products on the activity and recomputes the premium flag in preferences from three known
 * SKUs. It then shows which plan is active. The flag is rewritten on every load, so a load with
 * none of them purchased stores false.
 */
package app.callbacks;

import org.solovyev.android.checkout.Inventory;
import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.activities.ActivePremiumActivity;
import com.aldavik.pixelshot.activities.PixelShotPremiumActivity;
import com.pixelshot.photovideoeditor.R;

import app.util.PreferenceStore;

import java.util.List;
import java.util.Objects;

public final class ActivePremiumLoadListener implements Inventory.Callback {
    public final ActivePremiumActivity activity;

    @Override
    public final void onLoaded(Inventory.Products products) {
        ActivePremiumActivity activePremiumActivity = this.activity;
        Objects.requireNonNull(activePremiumActivity);
        activePremiumActivity.subscriptionProduct = products.get("subs");
        activePremiumActivity.inAppProduct = products.get("inapp");
        PreferenceStore prefs = PixelShotApp.instance.preferenceStore;
        Inventory.Product subscriptionProduct = activePremiumActivity.subscriptionProduct;
        List<String> productIds = PixelShotPremiumActivity.subscriptionSkus;
        // True if any one of the monthly, yearly or lifetime SKUs is purchased. The in-app product
        // is checked only when neither subscription is purchased.
        boolean isPremium = subscriptionProduct.isPurchased("sub_monthly_199")
                || activePremiumActivity.subscriptionProduct.isPurchased("sub_yearly_1199")
                || activePremiumActivity.inAppProduct.isPurchased("prod_lifetime_1499");
        // The old value is removed and the new one written in the same editor, and they take
        // effect on apply().
        prefs.editor.remove("isPremium");
        prefs.editor.putBoolean("isPremium", isPremium);
        prefs.editor.apply();
        // The label takes the first match in the order monthly, yearly, lifetime; with none
        // purchased, the text is left as it was.
        if (activePremiumActivity.subscriptionProduct.isPurchased("sub_monthly_199")) {
            activePremiumActivity.subscriptionText.setText(activePremiumActivity.getString(R.string.monthly_subscription));
        } else if (activePremiumActivity.subscriptionProduct.isPurchased("sub_yearly_1199")) {
            activePremiumActivity.subscriptionText.setText(activePremiumActivity.getString(R.string.yearly_subscription));
        } else if (activePremiumActivity.inAppProduct.isPurchased("prod_lifetime_1499")) {
            activePremiumActivity.subscriptionText.setText(activePremiumActivity.getString(R.string.lifetime_subscription));
        }
    }

    public ActivePremiumLoadListener(ActivePremiumActivity activePremiumActivity) {
        this.activity = activePremiumActivity;
    }

}
