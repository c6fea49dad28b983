/*
 * On click, closes the feedback dialog if it exists, then deletes the given file and, for a
 * directory, everything under it.
 */
package app.callbacks;

import android.view.View;

import com.aldavik.pixelshot.activities.SettingActivity;

import app.util.FileUtils;

import java.io.File;

public final class DeleteFileClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final File file;

    public DeleteFileClickListener(SettingActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void onClick(View it) {
        androidx.appcompat.app.AppCompatDialog dialog = activity.feedbackDialog;
        // The dialog field may still be null.
        if (dialog != null) {
            dialog.dismiss();
        }
        FileUtils.deleteRecursive(file);
    }
}
