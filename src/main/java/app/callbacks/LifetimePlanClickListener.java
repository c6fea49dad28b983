/*
 * Selects the lifetime plan on the premium purchase screen. It resets the plan views and records
 * "plan_lifetime" as the choice that PlanClickListener later buys. It then highlights the lifetime
 * card and shows its price in the summary line.
 */
package app.callbacks;

import android.view.View;

import org.solovyev.android.checkout.Sku;
import com.aldavik.pixelshot.activities.PixelShotPremiumActivity;
import com.pixelshot.photovideoeditor.R;

import app.support.ViewTintHelper;

public final class LifetimePlanClickListener implements View.OnClickListener {
    public final PixelShotPremiumActivity activity;

    public LifetimePlanClickListener(PixelShotPremiumActivity pixelShotPremiumActivity) {
        this.activity = pixelShotPremiumActivity;
    }

    @Override
    public final void onClick(View view) {
        PixelShotPremiumActivity pixelShotPremiumActivity = this.activity;
        // The reset runs before the lifetime views are styled, so the highlight set below wins
        // over anything it applies to them.
        pixelShotPremiumActivity.resetPlanSelection();
        pixelShotPremiumActivity.selectedPlan = "plan_lifetime";
        pixelShotPremiumActivity.lifeTimePlanButton.setBackgroundResource(R.drawable.custom_premium_select_bg);
        pixelShotPremiumActivity.lifeTimePlanIcon.setBackgroundResource(R.drawable.custom_select_plan);
        pixelShotPremiumActivity.lifeTimePlanIcon.setImageResource(R.drawable.ic_save);
        ViewTintHelper.setTextColor(pixelShotPremiumActivity, R.color.colorBlack, pixelShotPremiumActivity.lifeTimePlanLabel);
        ViewTintHelper.setTextColor(pixelShotPremiumActivity, R.color.colorBlack, pixelShotPremiumActivity.lifeTimePlanPrice);
        // The button text becomes the "get started" string whichever plan was selected before.
        pixelShotPremiumActivity.selectedPlanTime.setText(pixelShotPremiumActivity.getResources().getString(R.string.get_started));
        // Reads the static products that PremiumInventoryListener stored; before they load the
        // price stays as it was. There is no break, so the last matching SKU sets the text.
        for (int i3 = 0; PixelShotPremiumActivity.inAppProduct != null && i3 < PixelShotPremiumActivity.inAppProduct.getSkus().size(); i3++) {
            if (((Sku) PixelShotPremiumActivity.inAppProduct.getSkus().get(i3)).id.code.equalsIgnoreCase("prod_lifetime_1499")) {
                // detailedPrice.amount is in micros and the fraction is dropped: 25,990,000 micros
                // gives 25.99 and then 25.
                int price = (int) (((Sku) PixelShotPremiumActivity.inAppProduct.getSkus().get(i3)).detailedPrice.amount / 1000000.0f);
                // The currency mark is just the first character of the formatted price, e.g. "$"
                // from "$25.99"; both parts fill the arg_lifetime format.
                String str = pixelShotPremiumActivity.getString(R.string.arg_lifetime, new Object[]{((Sku) PixelShotPremiumActivity.inAppProduct.getSkus().get(i3)).price.substring(0, 1), String.valueOf(price)});
                pixelShotPremiumActivity.selectedPlanPrice.setText(str);
            }
        }
    }

}
