package app.callbacks;

import android.view.View;

import app.support.AppUtils;

import com.aldavik.pixelshot.activities.CollageMakerActivity;

import java.util.Objects;

/**
 * Dismisses the dialog, then starts the ad flow.
 */
public final class CollageDismissClickListener implements View.OnClickListener {
    public final CollageMakerActivity activity;
    public final j.h.b.c.h.d_2 dialog;

    @Override
    public final void onClick(View v) {
        CollageMakerActivity activity = this.activity;
        f.b.c.p_2 dialog = this.dialog;
        Objects.requireNonNull(activity);
        dialog.dismiss();
        // ActionStateListener saves the collage only if either reported state is true.
        AppUtils.showAdWithCallback(activity, new ActionStateListener(activity));
    }

    public CollageDismissClickListener(CollageMakerActivity collageMakerActivity, j.h.b.c.h.d_2 dialog) {
        this.activity = collageMakerActivity;
        this.dialog = dialog;
    }
}
