/*
 * Restores the most recently undone splash path on click. The splash view's path, undo and redo
 * stacks work as one history.
 */
package app.ui.splash;

import android.view.View;

import com.aldavik.pixelshot.features.splash.SplashDialog;
import com.aldavik.pixelshot.features.splash.SplashView;

import com.aldavik.pixelshot.views.MosaicPath;

public final class SplashRedoListener implements View.OnClickListener {

	public final SplashDialog splashDialog;

	@Override
	public final void onClick(View view) {
		SplashView splashView = splashDialog.splashView;
		// With an empty redo stack the click does nothing and nothing is redrawn.
		if (!splashView.mRedoPaths.empty()) {
			MosaicPath path = splashView.mRedoPaths.pop();
			splashView.mPaths.push(path);
			// Pushing the path onto the undo stack as well lets a later undo take it out again.
			splashView.mUndoPaths.push(path);
			splashView.invalidate();
		}

		splashView.mRedoPaths.empty();
	}

	public SplashRedoListener(SplashDialog splashDialog) {
		super();
		this.splashDialog = splashDialog;
	}
}
