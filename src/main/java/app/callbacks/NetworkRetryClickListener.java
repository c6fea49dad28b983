/*
 * Retry button handler for the main activity's no-internet state. Each click decides what to do
 * from FileUtils.isNetworkAvailable.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import app.util.FileUtils;

import com.aldavik.pixelshot.activities.MainActivity;

/**
 * On click, checks the network again. If it is up, dismisses the no-internet dialog and loads more
 * apps; otherwise shows the dialog.
 */
public final class NetworkRetryClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View v) {
        // The network is checked again on every click, so repeated taps keep showing the dialog
        // until a network appears.
        if (FileUtils.isNetworkAvailable(activity)) {
            androidx.appcompat.app.AppCompatDialog noInternetDialog = activity.noInternetDialog;
            // A null dialog is skipped in both branches.
            if (noInternetDialog != null) {
                noInternetDialog.dismiss();
            }
            // Once the network is up, loadMoreApps runs even when the dialog is null.
            activity.loadMoreApps();
        } else {
            // Both branches read the same activity field. The offline branch shows the dialog
            // instead of dismissing it.
            Dialog dialog = activity.noInternetDialog;
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    public NetworkRetryClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
