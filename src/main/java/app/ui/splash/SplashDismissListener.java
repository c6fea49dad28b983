/*
 * Closes the tutorial alert dialog after writing false to the first-draw flag of the current mode.
 * It writes the same key that ShowDrawListener reads, so after one dismissal that mode's tutorial
 * stays hidden.
 */
package app.ui.splash;

import androidx.appcompat.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.aldavik.pixelshot.features.splash.SplashDialog;


public final class SplashDismissListener implements View.OnClickListener {

	public final SplashDialog splashDialog;

	public final AlertDialog dialog;

	@Override
	public final void onClick(View view) {
		if (splashDialog.isSplashView) {
			SharedPreferences.Editor editor = splashDialog.getContext()
					.getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0).edit();
			editor.putBoolean("first_draw_splash", false);
			// apply updates the in-memory preferences at once and writes to disk in the
			// background, so a later read in this process already sees false.
			editor.apply();
		} else {
			SharedPreferences.Editor editor = splashDialog.getContext()
					.getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0).edit();
			editor.putBoolean("first_draw_blur", false);
			editor.apply();
		}

		dialog.dismiss();
	}

	public SplashDismissListener(SplashDialog splashDialog, AlertDialog dialog) {
		super();
		this.splashDialog = splashDialog;
		this.dialog = dialog;
	}
}
