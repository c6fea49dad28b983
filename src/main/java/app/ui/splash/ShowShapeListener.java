package app.ui.splash;

import android.view.View;

import com.aldavik.pixelshot.features.splash.SplashDialog;
import com.pixelshot.photovideoeditor.R;

public final class ShowShapeListener implements View.OnClickListener {

	public final SplashDialog splashDialog;

	@Override
	public final void onClick(View view) {
		SplashDialog splashDialog = this.splashDialog;
		splashDialog.draw.setBackgroundResource(0);
		splashDialog.shape.setBackgroundResource(R.drawable.custom_select_option);
		// Mode 0 is paired with the shape list shown and the draw controls hidden. The background
		// swap marks the shape button selected.
		splashDialog.splashView.setCurrentSplashMode(0);
		splashDialog.drawLayout.setVisibility(View.GONE);
		splashDialog.rvSplashView.setVisibility(View.VISIBLE);
		splashDialog.splashView.refreshDrawableState();
		splashDialog.splashView.invalidate();
	}

	public ShowShapeListener(SplashDialog splashDialog) {
		super();
		this.splashDialog = splashDialog;
	}
}
