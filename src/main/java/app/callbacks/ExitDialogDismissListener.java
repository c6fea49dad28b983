/*
 * Click listener that closes the main activity's exit dialog.
 */
package app.callbacks;

import android.view.View;

import com.aldavik.pixelshot.activities.MainActivity;

public final class ExitDialogDismissListener implements View.OnClickListener {
    public final MainActivity activity;

    public ExitDialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The exit dialog may not exist yet; if so, the click does nothing.
        androidx.appcompat.app.AppCompatDialog dialog = this.activity.exitDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
