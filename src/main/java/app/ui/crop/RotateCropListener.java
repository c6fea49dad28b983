/*
 * Each click asks the fragment's crop view to rotate its image by 90 degrees; the turn itself is
 * carried out by CropImageView.rotate.
 */
package app.ui.crop;

import android.view.View;

import com.aldavik.pixelshot.features.crop.CropDialogFragment;
import com.aldavik.pixelshot.simplecropview.CropImageView;

public final class RotateCropListener implements View.OnClickListener {

	public final CropDialogFragment fragment;

	@Override
	public final void onClick(View view) {
		fragment.mCropView.rotate(CropImageView.RotateDegrees.ROTATE_90D);
	}

	public RotateCropListener(CropDialogFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
