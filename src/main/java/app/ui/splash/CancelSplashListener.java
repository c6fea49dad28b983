/*
 * Closes the splash dialog on click without passing any image to its listener.
 */
package app.ui.splash;

import android.view.View;

import com.aldavik.pixelshot.features.splash.SplashDialog;

public final class CancelSplashListener implements View.OnClickListener {

	public final SplashDialog splashDialog;

	@Override
	public final void onClick(View view) {
		splashDialog.dismiss();
	}

	public CancelSplashListener(SplashDialog splashDialog) {
		super();
		this.splashDialog = splashDialog;
	}
}
