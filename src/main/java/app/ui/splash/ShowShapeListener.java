package app.ui.splash;

import android.view.View;

import com.aldavik.pixelshot.features.splash.SplashDialog;
import com.aldavik.pixelshot.features.splash.SplashView;
import com.pixelshot.photovideoeditor.R;

public final class ShowShapeListener implements View.OnClickListener {

	public final SplashDialog splashDialog;

	@Override
	public final void onClick(View view) {
		splashDialog.draw.setBackgroundResource(0);
		splashDialog.shape.setBackgroundResource(R.drawable.custom_select_option);
		// The shape mode is paired with the shape list shown and the draw controls hidden. The background
		// swap marks the shape button selected.
		splashDialog.splashView.setCurrentSplashMode(SplashView.MODE_SHAPE);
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
