package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;
import com.aldavik.pixelshot.activities.PixelShotPremiumActivity;

import java.util.Objects;

/**
 * Dismisses the dialog, then opens the premium screen.
 */
public final class PremiumDismissClickListener implements View.OnClickListener {
    public final PhotoEditPixelShotActivity activity;
    public final j.h.b.c.h.d_2 dialog;

    @Override
    public final void onClick(View v) {
        PhotoEditPixelShotActivity activity = this.activity;
        f.b.c.p_2 dialog = this.dialog;
        // Throws at once on a null activity, before the dialog is touched.
        Objects.requireNonNull(activity);
        dialog.dismiss();
        // The Intent is built from the application context.
        activity.startActivity(new Intent(activity.getApplicationContext(), PixelShotPremiumActivity.class));
    }

    public PremiumDismissClickListener(PhotoEditPixelShotActivity activity, j.h.b.c.h.d_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
