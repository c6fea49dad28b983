/*
 * Selects the yearly plan on the premium screen. It resets the previous selection, records
 * plan_yearly, highlights the yearly button and icon, and turns its label, per-month and price
 * texts black. Once subscription products have loaded, it fills the selected-price text from the
 * sub_yearly_1199 SKU.
 */
package app.callbacks;

import android.view.View;

import org.solovyev.android.checkout.Sku;
import com.aldavik.pixelshot.activities.PixelShotPremiumActivity;
import com.pixelshot.photovideoeditor.R;

import app.support.ViewTintHelper;

public final class YearlyPlanClickListener implements View.OnClickListener {
    public final PixelShotPremiumActivity activity;

    @Override
    public final void onClick(View view) {
        PixelShotPremiumActivity pixelShotPremiumActivity = this.activity;
        // The reset runs before the styling below so that the yearly highlight set here is not
        // undone by it.
        pixelShotPremiumActivity.resetPlanSelection();
        pixelShotPremiumActivity.selectedPlan = "plan_yearly";
        pixelShotPremiumActivity.yearlyPlanButton.setBackgroundResource(R.drawable.custom_premium_select_bg);
        pixelShotPremiumActivity.yearlyPlanIcon.setBackgroundResource(R.drawable.custom_select_plan);
        pixelShotPremiumActivity.yearlyPlanIcon.setImageResource(R.drawable.ic_save);
        ViewTintHelper.setTextColor(pixelShotPremiumActivity, R.color.colorBlack, pixelShotPremiumActivity.yearlyPlanLabel);
        ViewTintHelper.setTextColor(pixelShotPremiumActivity, R.color.colorBlack, pixelShotPremiumActivity.yearlyPlanPerMonth);
        ViewTintHelper.setTextColor(pixelShotPremiumActivity, R.color.colorBlack, pixelShotPremiumActivity.yearlyPlanPrice);
        pixelShotPremiumActivity.selectedPlanTime.setText(pixelShotPremiumActivity.getResources().getString(R.string.start_3_days_free_trial));
        // subsProduct is checked in the loop condition. While it is null the loop body never runs,
        // and selectedPlanPrice keeps its current text.
        for (int i = 0; PixelShotPremiumActivity.subsProduct != null && i < PixelShotPremiumActivity.subsProduct.getSkus().size(); i++) {
            if (((Sku) PixelShotPremiumActivity.subsProduct.getSkus().get(i)).id.code.equalsIgnoreCase("sub_yearly_1199")) {
                // The micro-unit amount is divided by one million and truncated; for example,
                // 11990000 becomes 11. That value and the first character of the formatted price
                // fill arg_yearly_trial.
                int intValue = (int) (((Sku) PixelShotPremiumActivity.subsProduct.getSkus().get(i)).detailedPrice.amount / 1000000.0f);
                pixelShotPremiumActivity.selectedPlanPrice.setText(pixelShotPremiumActivity.getString(R.string.arg_yearly_trial, ((Sku) PixelShotPremiumActivity.subsProduct.getSkus().get(i)).price.substring(0, 1), String.valueOf(intValue)));
            }
        }
    }

    public YearlyPlanClickListener(PixelShotPremiumActivity pixelShotPremiumActivity) {
        this.activity = pixelShotPremiumActivity;
    }
}
