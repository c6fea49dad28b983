/*
 * Receives the result of the lifetime purchase flow that PlanClickListener starts. It keeps no
 * reference to the activity, and neither callback changes any state.
 */
package app.callbacks;

import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import com.aldavik.pixelshot.activities.PixelShotPremiumActivity;

public class LifetimePurchaseListener implements RequestListener {
    public LifetimePurchaseListener(PixelShotPremiumActivity pixelShotPremiumActivity) {
    }

    @Override
    public void onSuccess(Object purchase) {
        Purchase purchase2 = (Purchase) purchase;
    }

    @Override
    public void onError(int response, Exception e) {}
}
