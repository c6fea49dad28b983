// Part of the ad SDK stand-in: Retry closes the dialog and goes on once the device is online.
package ads.manager;

import android.app.Dialog;
import android.view.View;

import com.aldavik.pixelshot.activities.SplashScreenActivity;

public final class RetryClickListener implements View.OnClickListener {
    private final SplashScreenActivity activity;
    private final Dialog retryDialog;
    private final SplashCallback callback;

    public RetryClickListener(SplashScreenActivity activity, Dialog retryDialog, SplashCallback callback) {
        this.activity = activity;
        this.retryDialog = retryDialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (activity.isOnline()) {
            retryDialog.dismiss();
            callback.onContinue();
        }
    }
}
