/*
 * On a long press it returns the doodle item selected by the touch gesture listener to scale 1.0.
 */
package app.ui.doodle;

import android.view.View;

import com.aldavik.pixelshot.features.doodle.DoodleActivity;
import com.aldavik.pixelshot.features.doodle.core.IDoodleItem;

public final class DoodleResetScaleListener implements View.OnLongClickListener {

	public final DoodleActivity activity;

	@Override
	public final boolean onLongClick(View view) {
		IDoodleItem mSelectedItem = activity.mTouchGestureListener.mSelectedItem;
		// When nothing is selected, the long press is still consumed but changes nothing.
		if (mSelectedItem != null) {
			mSelectedItem.setScale(1.0F);
		}

		return true;
	}

	public DoodleResetScaleListener(DoodleActivity activity) {
		super();
		this.activity = activity;
	}
}
