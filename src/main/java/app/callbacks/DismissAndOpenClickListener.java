package app.callbacks;

import android.view.View;

import app.support.AppUtils;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;

import java.util.Objects;

/**
 * Dismisses the dialog before starting the ad flow.
 */
public final class DismissAndOpenClickListener implements View.OnClickListener {
    public final PhotoEditPixelShotActivity activity;
    public final j.h.b.c.h.d_2 dialog;

    @Override
    public final void onClick(View v) {
        PhotoEditPixelShotActivity activity = this.activity;
        f.b.c.p_2 dialog = this.dialog;
        // Throws on a null activity before the dialog closes.
        Objects.requireNonNull(activity);
        dialog.dismiss();
        // The outcome is handed to DialogResultCallback.
        AppUtils.showAdWithCallback(activity, new DialogResultCallback(activity));
    }

    public DismissAndOpenClickListener(PhotoEditPixelShotActivity activity, j.h.b.c.h.d_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
