/*
 * Passes the number button's new value to the splash view as the brush size, scaled by
 * SplashDialog.BRUSH_STEP.
 */
package app.ui.splash;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.aldavik.pixelshot.features.splash.SplashDialog;

public final class SplashNumberListener implements ElegantNumberButton.OnValueChangeListener {

	public final SplashDialog splashDialog;

	public SplashNumberListener(SplashDialog splashDialog) {
		super();
		this.splashDialog = splashDialog;
	}

	/** The number is the brush size step of the draw mode. */
	@Override
	public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {
		// Only the new value is used; for example, going from 2 to 3 sets the size to 3 ×
		// BRUSH_STEP, whatever the old size was.
		splashDialog.splashView.setBrushSize(newValue * SplashDialog.BRUSH_STEP);
	}
}
