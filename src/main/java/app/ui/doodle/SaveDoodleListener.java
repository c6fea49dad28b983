/*
 * Saves the doodle on click by casting the activity's mDoodle to DoodleView and calling its save
 * method, so mDoodle must be a DoodleView.
 */
package app.ui.doodle;

import android.view.View;

import com.aldavik.pixelshot.features.doodle.DoodleActivity;
import com.aldavik.pixelshot.features.doodle.DoodleView;

public final class SaveDoodleListener implements View.OnClickListener {

	public final DoodleActivity activity;

	@Override
	public final void onClick(View view) {
		((DoodleView) activity.mDoodle).save();
	}

	public SaveDoodleListener(DoodleActivity activity) {
		super();
		this.activity = activity;
	}
}
