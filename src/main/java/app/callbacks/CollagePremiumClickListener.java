package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.aldavik.pixelshot.activities.CollageMakerActivity;
import com.aldavik.pixelshot.activities.PixelShotPremiumActivity;

import java.util.Objects;

/**
 * Dismisses the dialog, then opens the premium screen.
 */
public final class CollagePremiumClickListener implements View.OnClickListener {
    public final CollageMakerActivity activity;
    public final j.h.b.c.h.d_2 dialog;

    @Override
    public final void onClick(View v) {
        CollageMakerActivity activity = this.activity;
        f.b.c.p_2 dialog = this.dialog;
        // Throws on a null activity before the dialog is touched.
        Objects.requireNonNull(activity);
        dialog.dismiss();
        activity.startActivity(new Intent(activity.getApplicationContext(), PixelShotPremiumActivity.class));
    }

    public CollagePremiumClickListener(CollageMakerActivity collageMakerActivity, j.h.b.c.h.d_2 dialog) {
        this.activity = collageMakerActivity;
        this.dialog = dialog;
    }
}
