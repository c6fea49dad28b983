/*
 * On save it renders the splash view into a bitmap and merges it with the dialog's source bitmap
 * through getBitmap. It hands the merged image to the dialog's listener and then closes the
 * dialog. The splash and blur modes take the same steps.
 */
package app.ui.splash;

import android.graphics.Bitmap;
import android.view.View;

import com.aldavik.pixelshot.features.splash.SplashDialog;

public final class SaveSplashListener implements View.OnClickListener {

	public final SplashDialog splashDialog;

	@Override
	public final void onClick(View view) {
		if (splashDialog.isSplashView) {
			// loadBitmapFromView captures what the splash view currently shows, including any
			// strokes or shapes on it.
			Bitmap mainBitmap = SplashDialog.loadBitmapFromView(splashDialog.splashView);
			Bitmap finalImage = splashDialog.getBitmap(splashDialog.bitmap, mainBitmap);
			splashDialog.splashDialogListener.onSaveSplash(finalImage);
		} else {
			Bitmap mainBitmap = SplashDialog.loadBitmapFromView(splashDialog.splashView);
			Bitmap finalImage = splashDialog.getBitmap(splashDialog.bitmap, mainBitmap);
			splashDialog.splashDialogListener.onSaveSplash(finalImage);
		}

		// The dialog is dismissed only after the listener has received the finished image.
		splashDialog.dismiss();
	}

	public SaveSplashListener(SplashDialog splashDialog) {
		super();
		this.splashDialog = splashDialog;
	}
}
