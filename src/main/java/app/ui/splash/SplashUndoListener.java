/*
 * Takes back the most recent splash path on click. The path moves from the undo stack to the redo
 * stack and is removed from the drawn paths, so SplashRedoListener can restore it.
 */
package app.ui.splash;

import android.view.View;

import com.aldavik.pixelshot.features.splash.SplashDialog;
import com.aldavik.pixelshot.features.splash.SplashView;

import com.aldavik.pixelshot.views.MosaicPath;

public final class SplashUndoListener implements View.OnClickListener {

	public final SplashDialog splashDialog;

	@Override
	public final void onClick(View view) {
		SplashView splashView = splashDialog.splashView;
		// With nothing to undo the click does nothing and nothing is redrawn.
		if (!splashView.mUndoPaths.empty()) {
			MosaicPath path = splashView.mUndoPaths.pop();
			splashView.mRedoPaths.push(path);
			// remove deletes the first matching entry from the drawn paths, while the redo stack
			// keeps the same path object for restoring.
			splashView.mPaths.remove(path);
			splashView.invalidate();
		}

		splashView.mUndoPaths.empty();
	}

	public SplashUndoListener(SplashDialog splashDialog) {
		super();
		this.splashDialog = splashDialog;
	}
}
