/*
 * Click listener that closes the settings screen's feedback dialog.
 */
package app.callbacks;

import android.view.View;

import com.aldavik.pixelshot.activities.SettingActivity;

public final class FeedbackDialogDismissListener implements View.OnClickListener {
    public final SettingActivity activity;

    public FeedbackDialogDismissListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        // The field is read at click time, so the click acts on whichever dialog the field holds
        // then.
        androidx.appcompat.app.AppCompatDialog dialog = this.activity.feedbackDialog;
        // Covers clicks before feedbackDialog exists. Dismissing does not clear the field.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
