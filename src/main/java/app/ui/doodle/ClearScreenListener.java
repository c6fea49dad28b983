/*
 * On a long press it builds a warning that clearing can't be undone and shows it in a two-button
 * dialog. The clearing itself is left to a ClearDoodleListener that the dialog receives.
 */
package app.ui.doodle;

import android.view.View;

import com.aldavik.pixelshot.features.doodle.DoodleActivity;
import com.pixelshot.photovideoeditor.R;

import app.support.AppUtils;

public final class ClearScreenListener implements View.OnLongClickListener {

	public final DoodleActivity activity;

	@Override
	public final boolean onLongClick(View view) {
		String message = activity.getString(R.string.doodle_clear_screen);
		// The two strings are joined with a space into a single dialog message.
		message += " " + activity.getString(R.string.doodle_cant_undo_after_clearing);
		ClearDoodleListener clearListener = new ClearDoodleListener(activity);
		AppUtils.showMsgDialog(activity, message, activity.getString(R.string.doodle_cancel),
				activity.getString(R.string.doodle_enter), clearListener, null);
		// Returning true consumes the long press, so no ordinary click fires after it.
		return true;
	}

	public ClearScreenListener(DoodleActivity activity) {
		super();
		this.activity = activity;
	}
}
