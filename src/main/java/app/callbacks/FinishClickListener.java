/*
 * Closes the premium screen on click by finishing its activity, which removes that screen from the
 * back stack.
 */
package app.callbacks;

import android.view.View;

import com.aldavik.pixelshot.activities.PixelShotPremiumActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final PixelShotPremiumActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    public FinishClickListener(PixelShotPremiumActivity pixelShotPremiumActivity) {
        this.activity = pixelShotPremiumActivity;
    }
}
