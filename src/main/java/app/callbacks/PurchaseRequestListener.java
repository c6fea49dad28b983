package app.callbacks;

import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import com.aldavik.pixelshot.activities.PixelShotPremiumActivity;

/**
 * Passed to startPurchaseFlow for the monthly SKU. Both results are ignored; onSuccess throws
 * ClassCastException if the object is not a Purchase.
 */
public class PurchaseRequestListener implements RequestListener {
    @Override
    public void onError(int i, Exception exc) {
    }

    @Override
    public void onSuccess(Object obj) {
        Purchase purchase = (Purchase) obj;
    }

    public PurchaseRequestListener(PixelShotPremiumActivity pixelShotPremiumActivity) {
    }
}
