/*
 * Fills the premium purchase screen once the billing inventory loads. It saves the subscription
 * and in-app products in static fields of the activity, where the plan click listeners read them
 * later. It rewrites the stored premium flag from three SKUs. It then writes each plan's price,
 * plus a doubled reference price and a per-month figure for the yearly plan.
 */
package app.callbacks;

import org.solovyev.android.checkout.Inventory;
import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.activities.PixelShotPremiumActivity;

import app.util.PreferenceStore;

import java.util.Objects;

public final class PremiumInventoryListener implements Inventory.Callback {
    public final PixelShotPremiumActivity activity;

    @Override
    public final void onLoaded(Inventory.Products products) {
        PixelShotPremiumActivity pixelShotPremiumActivity = this.activity;
        Objects.requireNonNull(pixelShotPremiumActivity);
        // These fields are static, so the products are shared with PlanClickListener and
        // LifetimePlanClickListener and outlast this activity instance.
        PixelShotPremiumActivity.subsProduct = products.get("subs");
        PixelShotPremiumActivity.inAppProduct = products.get("inapp");
        PreferenceStore prefs = PixelShotApp.instance.preferenceStore;
        boolean isPremium = PixelShotPremiumActivity.subsProduct.isPurchased("sub_monthly_199")
                || PixelShotPremiumActivity.subsProduct.isPurchased("sub_yearly_1199")
                || PixelShotPremiumActivity.inAppProduct.isPurchased("prod_lifetime_1499");
        // The old flag is removed and the new one written in one edit, so a load with no purchase
        // stores false.
        prefs.editor.remove("isPremium");
        prefs.editor.putBoolean("isPremium", isPremium);
        prefs.editor.apply();
        int i = 0;
        int price;
        int price2;
        while (true) {
            if (i >= PixelShotPremiumActivity.subsProduct.getSkus().size()) {
                break;
            }
            if (PixelShotPremiumActivity.subsProduct.getSkus().get(i).id.code.equalsIgnoreCase("sub_monthly_199")) {
                // amount is in micros and the fraction is cut off: 25,990,000 gives 25.99 and then
                // 25. The prefix is the first character of the formatted price, such as "$".
                price2 = (int) (PixelShotPremiumActivity.subsProduct.getSkus().get(i).detailedPrice.amount / 1000000.0f);
                pixelShotPremiumActivity.monthlyPlanPrice
                        .setText(String.format("%s%s", PixelShotPremiumActivity.subsProduct.getSkus().get(i).price.substring(0, 1), price2));

            } else if (PixelShotPremiumActivity.subsProduct.getSkus().get(i).id.code.equalsIgnoreCase("sub_yearly_1199")) {
                price2 = (int) (PixelShotPremiumActivity.subsProduct.getSkus().get(i).detailedPrice.amount / 1000000.0f);
                pixelShotPremiumActivity.yearlyPlanPrice
                        .setText(String.format("%s%s", PixelShotPremiumActivity.subsProduct.getSkus().get(i).price.substring(0, 1), price2));

                // Yearly example: 99,000,000 micros gives 99, shown as 198 here and as 99 / 12 = 8
                // per month below, with integer division dropping the remainder.
                int price3 = ((int) (PixelShotPremiumActivity.subsProduct.getSkus().get(i).detailedPrice.amount / 1000000.0f)) * 2;
                pixelShotPremiumActivity.realPrice
                        .setText(String.format("%s%s", PixelShotPremiumActivity.subsProduct.getSkus().get(i).price.substring(0, 1), price3));

                int price4 = ((int) (PixelShotPremiumActivity.subsProduct.getSkus().get(i).detailedPrice.amount / 1000000.0f)) / 12;
                // The label always carries the literal INR prefix ahead of the price's own first
                // character.
                pixelShotPremiumActivity.yearlyPlanPerMonth
                        .setText(String.format("INR %s%s Per Month", PixelShotPremiumActivity.subsProduct.getSkus().get(i).price.substring(0, 1), price4));

            }
            i++;
        }
        // Every lifetime SKU match overwrites the label, so the last one in the list wins.
        for (int i3 = 0; i3 < PixelShotPremiumActivity.inAppProduct.getSkus().size(); i3++) {
            if (PixelShotPremiumActivity.inAppProduct.getSkus().get(i3).id.code.equalsIgnoreCase("prod_lifetime_1499")) {
                price = (int) (PixelShotPremiumActivity.inAppProduct.getSkus().get(i3).detailedPrice.amount / 1000000.0f);
                pixelShotPremiumActivity.lifeTimePlanPrice
                        .setText(String.format("%s%s", PixelShotPremiumActivity.inAppProduct.getSkus().get(i3).price.substring(0, 1), price));

            }
        }
    }

    public PremiumInventoryListener(PixelShotPremiumActivity pixelShotPremiumActivity) {
        this.activity = pixelShotPremiumActivity;
    }

}
