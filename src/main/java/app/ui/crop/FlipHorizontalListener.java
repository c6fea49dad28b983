/*
 * Mirrors the crop image left to right on each click by updating the crop view's flip factor and
 * redrawing.
 */
package app.ui.crop;

import android.view.View;

import com.aldavik.pixelshot.features.crop.CropDialogFragment;
import com.aldavik.pixelshot.simplecropview.CropImageView;

public final class FlipHorizontalListener implements View.OnClickListener {

	public final CropDialogFragment fragment;

	@Override
	public final void onClick(View view) {
		CropImageView mCropView = fragment.mCropView;
		// Multiplying by -1 flips the sign, so two taps bring the factor back to its starting
		// value.
		mCropView.flipHorizontal = (mCropView.flipHorizontal * -1);
		// The matrix is rebuilt before invalidate so the redraw uses the new flip and not the old
		// transform.
		mCropView.updateMatrix();
		mCropView.invalidate();
	}

	public FlipHorizontalListener(CropDialogFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
