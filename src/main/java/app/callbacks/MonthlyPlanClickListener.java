/*
 * Selects the monthly plan on the premium screen. It resets the previous selection, records
 * plan_monthly, highlights the monthly button and icon, and turns its label and price black. Once
 * subscription products have loaded, it fills the selected-price text from the sub_monthly_199
 * SKU.
 */
package app.callbacks;

import android.view.View;

import org.solovyev.android.checkout.Sku;
import com.aldavik.pixelshot.activities.PixelShotPremiumActivity;
import com.pixelshot.photovideoeditor.R;

import app.support.ViewTintHelper;

public final class MonthlyPlanClickListener implements View.OnClickListener {
    public final PixelShotPremiumActivity activity;

    @Override
    public final void onClick(View view) {
        PixelShotPremiumActivity pixelShotPremiumActivity = this.activity;
        // The reset runs before the styling below so that the monthly highlight set here is not
        // undone by it.
        pixelShotPremiumActivity.resetPlanSelection();
        pixelShotPremiumActivity.selectedPlan = "plan_monthly";
        pixelShotPremiumActivity.monthlyPlanButton.setBackgroundResource(R.drawable.custom_premium_select_bg);
        pixelShotPremiumActivity.monthlyPlanIcon.setBackgroundResource(R.drawable.custom_select_plan);
        pixelShotPremiumActivity.monthlyPlanIcon.setImageResource(R.drawable.ic_save);
        ViewTintHelper.setTextColor(pixelShotPremiumActivity, R.color.colorBlack, pixelShotPremiumActivity.monthlyPlanLabel);
        ViewTintHelper.setTextColor(pixelShotPremiumActivity, R.color.colorBlack, pixelShotPremiumActivity.monthlyPlanPrice);
        pixelShotPremiumActivity.selectedPlanTime.setText(pixelShotPremiumActivity.getResources().getString(R.string.start_3_days_free_trial));
        // subsProduct is checked in the loop condition. While it is null the loop body never runs,
        // and selectedPlanPrice keeps its current text.
        for (int i = 0; PixelShotPremiumActivity.subsProduct != null && i < PixelShotPremiumActivity.subsProduct.getSkus().size(); i++) {
            if (((Sku) PixelShotPremiumActivity.subsProduct.getSkus().get(i)).id.code.equalsIgnoreCase("sub_monthly_199")) {
                // The amount is in micro-units and is divided by one million, then truncated; for
                // example, 1990000 gives 1. That value and the first character of the formatted
                // price fill arg_monthly_trial.
                int intValue = (int) (((Sku) PixelShotPremiumActivity.subsProduct.getSkus().get(i)).detailedPrice.amount / 1000000.0f);
                pixelShotPremiumActivity.selectedPlanPrice.setText(pixelShotPremiumActivity.getString(R.string.arg_monthly_trial, ((Sku) PixelShotPremiumActivity.subsProduct.getSkus().get(i)).price.substring(0, 1), String.valueOf(intValue)));
            }
        }
    }

    public MonthlyPlanClickListener(PixelShotPremiumActivity pixelShotPremiumActivity) {
        this.activity = pixelShotPremiumActivity;
    }
}
