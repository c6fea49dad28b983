/*
 * Starts the billing purchase flow for the plan chosen on the premium screen. It reads
 * selectedPlan and finds the matching SKU in the static products that PremiumInventoryListener
 * stored. It hands that SKU to checkout with a separate listener for each plan. A missing SKU
 * shows a "something wrong" toast, and no selection shows a "select plan" toast. Before the
 * products load, a tap does nothing.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import org.solovyev.android.checkout.Sku;
import com.aldavik.pixelshot.activities.PixelShotPremiumActivity;
import com.pixelshot.photovideoeditor.R;

public final class PlanClickListener implements View.OnClickListener {
    public final PixelShotPremiumActivity activity;

    @Override
    public final void onClick(View view) {
        PixelShotPremiumActivity pixelShotPremiumActivity = this.activity;
        if (pixelShotPremiumActivity.selectedPlan != null) {
            // Plan names and SKU codes are both compared case-insensitively.
            if (pixelShotPremiumActivity.selectedPlan.equalsIgnoreCase("plan_monthly")) {
                // This is null until the inventory has loaded, and the tap is then ignored without
                // any message.
                if (PixelShotPremiumActivity.subsProduct != null) {
                    Sku monthlySKU = null;
                    // The search stops at the first SKU whose code matches, so a duplicate later
                    // in the list is never used.
                    for (int j = 0; j < PixelShotPremiumActivity.subsProduct.getSkus().size(); j++) {
                        if (((Sku) PixelShotPremiumActivity.subsProduct.getSkus().get(j)).id.code
                                .equalsIgnoreCase("sub_monthly_199")) {
                            monthlySKU = PixelShotPremiumActivity.subsProduct.getSkus().get(j);
                            break;
                        }
                    }
                    if (monthlySKU != null) {
                        // The second argument is a null developer payload; monthly results go to
                        // PurchaseRequestListener.
                        pixelShotPremiumActivity.checkout.startPurchaseFlow(monthlySKU, null,
                                new PurchaseRequestListener(pixelShotPremiumActivity));

                    } else {
                        Toast.makeText(pixelShotPremiumActivity, pixelShotPremiumActivity.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (pixelShotPremiumActivity.selectedPlan.equalsIgnoreCase("plan_yearly")) {
                if (PixelShotPremiumActivity.subsProduct != null) {
                    Sku yearlySKU = null;
                    int i = 0;
                    // The loop exits on the first match or at the end of the list, leaving
                    // yearlySKU null if none matched.
                    while (true) {
                        if (i >= PixelShotPremiumActivity.subsProduct.getSkus().size()) {
                            break;
                        } else if (((Sku) PixelShotPremiumActivity.subsProduct.getSkus().get(i)).id.code
                                .equalsIgnoreCase("sub_yearly_1199")) {
                            yearlySKU = PixelShotPremiumActivity.subsProduct.getSkus().get(i);
                            break;
                        } else {
                            i++;
                        }
                    }
                    if (yearlySKU != null) {
                        // Yearly purchases report to YearlyPurchaseListener, which keeps no state
                        // from the result.
                        pixelShotPremiumActivity.checkout.startPurchaseFlow(yearlySKU, null,
                                new YearlyPurchaseListener(pixelShotPremiumActivity));

                        return;
                    } else {
                        Toast.makeText(pixelShotPremiumActivity, pixelShotPremiumActivity.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

                        return;
                    }
                }
            } else if (!pixelShotPremiumActivity.selectedPlan.equalsIgnoreCase("plan_lifetime")
                    || PixelShotPremiumActivity.inAppProduct == null) {
                return;
            } else {
                // Same first-match search as above, over the in-app product's SKUs.
                Sku lifetimeSKU = null;
                int i2 = 0;
                while (true) {
                    if (i2 >= PixelShotPremiumActivity.inAppProduct.getSkus().size()) {
                        break;
                    } else if (((Sku) PixelShotPremiumActivity.inAppProduct.getSkus().get(i2)).id.code
                            .equalsIgnoreCase("prod_lifetime_1499")) {
                        lifetimeSKU = PixelShotPremiumActivity.inAppProduct.getSkus().get(i2);
                        break;
                    } else {
                        i2++;
                    }
                }
                if (lifetimeSKU != null) {
                    // Lifetime purchases report to LifetimePurchaseListener.
                    pixelShotPremiumActivity.checkout.startPurchaseFlow(lifetimeSKU, null,
                            new LifetimePurchaseListener(pixelShotPremiumActivity));

                    return;
                } else {
                    Toast.makeText(pixelShotPremiumActivity, pixelShotPremiumActivity.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

                    return;
                }
            }
        } else {
            // Reached only when no plan was picked, since selectedPlan is still null.
            Toast.makeText(pixelShotPremiumActivity, pixelShotPremiumActivity.getString(R.string.select_premium_plan), Toast.LENGTH_SHORT).show();
        }
    }

    public PlanClickListener(PixelShotPremiumActivity pixelShotPremiumActivity) {
        this.activity = pixelShotPremiumActivity;
    }

}
