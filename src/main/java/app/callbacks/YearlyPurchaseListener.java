/*
 * Receives the result of the yearly subscription purchase flow that PlanClickListener starts. The
 * activity passed in is not kept, and neither callback changes any state.
 */
package app.callbacks;

import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import com.aldavik.pixelshot.activities.PixelShotPremiumActivity;

public class YearlyPurchaseListener implements RequestListener {

    public YearlyPurchaseListener(PixelShotPremiumActivity pixelShotPremiumActivity) {
    }

    @Override
    public void onSuccess(Object data) {
        Purchase purchase = (Purchase) data;
    }

    @Override
    public void onError(int response, Exception e) {
    }
}
