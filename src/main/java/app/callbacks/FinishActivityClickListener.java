/*
 * Click handler that closes the no-internet dialog when the activity holds one, then finishes the
 * activity.
 */
package app.callbacks;

import android.view.View;

import com.aldavik.pixelshot.activities.MainActivity;

public final class FinishActivityClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public FinishActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        androidx.appcompat.app.AppCompatDialog dialog = this.activity.noInternetDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // The activity finishes even when noInternetDialog is null.
        this.activity.finish();
    }
}
