/*
 * Finishes the doodle activity on click, leaving the doodle screen.
 */
package app.ui.doodle;

import android.view.View;

import com.aldavik.pixelshot.features.doodle.DoodleActivity;

public final class CloseDoodleListener implements View.OnClickListener {

	public final DoodleActivity activity;

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

	public CloseDoodleListener(DoodleActivity activity) {
		super();
		this.activity = activity;
	}
}
