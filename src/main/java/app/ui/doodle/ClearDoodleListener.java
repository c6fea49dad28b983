/*
 * Clears every stroke from the activity's doodle view; ClearScreenListener hands it to the
 * confirmation dialog as a listener.
 */
package app.ui.doodle;

import android.view.View;

import com.aldavik.pixelshot.features.doodle.DoodleActivity;

public final class ClearDoodleListener implements View.OnClickListener {

	public final DoodleActivity activity;

	@Override
	public final void onClick(View view) {
		activity.mDoodle.clear();
	}

	public ClearDoodleListener(DoodleActivity activity) {
		super();
		this.activity = activity;
	}
}
