// Part of the ad SDK stand-in: closes the retry dialog once the device is online.
package ads.manager;

import android.app.Dialog;

import com.aldavik.pixelshot.activities.SplashScreenActivity;

public final class RetryRunnable implements Runnable {
    private final SplashScreenActivity activity;
    private final Dialog retryDialog;

    public RetryRunnable(SplashScreenActivity activity, Dialog retryDialog) {
        this.activity = activity;
        this.retryDialog = retryDialog;
    }

    @Override
    public void run() {
        if (activity.isOnline()) {
            activity.isConnected = true;
            retryDialog.dismiss();
        }
    }
}
