/*
 * On click, closes the activity's exit dialog if it holds one, then asks AppUtils to show an
 * interstitial ad.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import ads.manager.AppManager;

import app.callback.AdClosedListener;
import app.support.AppUtils;

import com.aldavik.pixelshot.activities.ExitActivity;
import com.aldavik.pixelshot.activities.MainActivity;

public final class ExitConfirmClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ExitConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        androidx.appcompat.app.AppCompatDialog dialog = this.activity.exitDialog;
        // The null check lets the listener run when the activity holds no exit dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
        AppUtils.showInterstitialAd(AppManager.interstitialPlacement, this.activity, new AdClosedListener() {
            @Override
            public final void onAdClosed() {
                // ExitActivity starts only from the ad-closed callback, so no exit screen appears
                // unless that callback fires.
                Intent intent = new Intent(activity, ExitActivity.class);
                activity.startActivity(intent);
            }
        });
    }
}
