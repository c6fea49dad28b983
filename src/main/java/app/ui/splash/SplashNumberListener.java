package app.ui.splash;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.aldavik.pixelshot.features.splash.SplashDialog;

/**
 * Keeps a reference to the splash dialog for an ElegantNumberButton callback.
 */
public final class SplashNumberListener implements ElegantNumberButton.b {

	public final SplashDialog splashDialog;

	public SplashNumberListener(SplashDialog splashDialog) {
		super();
		this.splashDialog = splashDialog;
	}
}
