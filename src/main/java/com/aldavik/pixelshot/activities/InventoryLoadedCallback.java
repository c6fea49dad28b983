/*
 * Records the user's premium status once the billing inventory has loaded. The subscription and
 * one-time product entries go into static fields of PixelShotPremiumActivity. A purchase of any of
 * three SKUs sets the persisted "isPremium" flag, which SplashScreenActivity.onResume reads back.
 * The single shared INSTANCE is the callback passed to loadInventory.
 */
package com.aldavik.pixelshot.activities;

import org.solovyev.android.checkout.Inventory;
import com.aldavik.pixelshot.PixelShotApp;

import app.util.PreferenceStore;

import java.util.List;

public final class InventoryLoadedCallback implements Inventory.Callback {
    public static final InventoryLoadedCallback INSTANCE = new InventoryLoadedCallback();

    @Override
    public final void onLoaded(Inventory.Products products) {
        PixelShotPremiumActivity.subsProduct = products.get("subs");
        PixelShotPremiumActivity.inAppProduct = products.get("inapp");
        PreferenceStore preferenceStore = ((PixelShotApp.AppAccessor) null).getInstance().preferenceStore;
        if (preferenceStore != null) {
            Inventory.Product subOne = PixelShotPremiumActivity.subsProduct;
            List<String> list = PixelShotPremiumActivity.subscriptionSkus;
            // True if either subscription SKU or the lifetime one-time SKU is purchased. For
            // example, owning only "sub_yearly_1199" gives true.
            boolean premium = subOne.isPurchased("sub_monthly_199")
                    || PixelShotPremiumActivity.subsProduct.isPurchased("sub_yearly_1199")
                    || PixelShotPremiumActivity.inAppProduct.isPurchased("prod_lifetime_1499");
            // With a SharedPreferences editor, removals are applied before puts no matter the call
            // order, so the new value from putBoolean is what apply() stores.
            preferenceStore.editor.remove("isPremium");
            preferenceStore.editor.putBoolean("isPremium", premium);
            preferenceStore.editor.apply();
        }
    }
}
