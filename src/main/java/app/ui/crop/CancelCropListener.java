/*
 * Closes the crop dialog fragment when its button is clicked; no state of the crop view is changed
 * here.
 */
package app.ui.crop;

import android.view.View;

import com.aldavik.pixelshot.features.crop.CropDialogFragment;

public final class CancelCropListener implements View.OnClickListener {

	public final CropDialogFragment fragment;

	@Override
	public final void onClick(View view) {
		fragment.dismiss();
	}

	public CancelCropListener(CropDialogFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
