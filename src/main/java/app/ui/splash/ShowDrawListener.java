/*
 * Switches the splash dialog into draw mode. It shows the draw controls, hides the shape list, and
 * marks the draw button selected. The first time draw mode is opened, it also shows a tutorial.
 * The splash and blur variants keep separate first-time flags in shared preferences, and
 * SplashDismissListener writes those flags.
 */
package app.ui.splash;

import android.content.Context;
import android.view.View;

import com.aldavik.pixelshot.features.splash.SplashDialog;
import com.aldavik.pixelshot.features.splash.SplashView;
import com.pixelshot.photovideoeditor.R;

public final class ShowDrawListener implements View.OnClickListener {

	public final SplashDialog splashDialog;

	@Override
	public final void onClick(View view) {
		splashDialog.splashView.refreshDrawableState();
		// This view draws without hardware acceleration.
		splashDialog.splashView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Clearing the shape button's background and giving the draw button the selection drawable
		// moves the visual selection.
		splashDialog.shape.setBackgroundResource(0);
		splashDialog.draw.setBackgroundResource(R.drawable.custom_select_option);
		splashDialog.splashView.setCurrentSplashMode(SplashView.MODE_DRAW);
		splashDialog.drawLayout.setVisibility(View.VISIBLE);
		splashDialog.rvSplashView.setVisibility(View.GONE);
		splashDialog.splashView.invalidate();
		// Splash and blur modes read different keys, so the tutorial can appear once in each mode.
		if (splashDialog.isSplashView) {
			Context context = splashDialog.getContext();
			boolean isFirstData;
			// A dialog with no context skips the tutorial. Otherwise a missing key counts as true,
			// so the tutorial keeps appearing until false has been stored.
			if (context != null) {
				isFirstData = context.getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0)
						.getBoolean("first_draw_splash", true);
			} else {
				isFirstData = false;
			}

			if (isFirstData) {
				splashDialog.showDrawTutorial();
			}
		} else {
			Context context = splashDialog.getContext();
			boolean isFirstData;
			if (context != null) {
				isFirstData = context.getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0)
						.getBoolean("first_draw_blur", true);
			} else {
				isFirstData = false;
			}

			if (isFirstData) {
				splashDialog.showDrawTutorial();
			}
		}
	}

	public ShowDrawListener(SplashDialog splashDialog) {
		super();
		this.splashDialog = splashDialog;
	}
}
