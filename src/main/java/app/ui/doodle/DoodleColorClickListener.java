/*
 * Turns a palette position into either a bitmap shader or a solid color on the activity's doodle
 * view, then refreshes the palette. The adapter's colors list drives this: a few fixed entries
 * name shader drawables, and every other entry has to be a color string. The static lock on
 * DoodleActivity is shared state, so while it is set, no palette row can change the brush.
 */
package app.ui.doodle;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.aldavik.pixelshot.features.doodle.DoodleColorAdapter;
import com.aldavik.pixelshot.features.doodle.DoodleActivity;
import com.aldavik.pixelshot.features.doodle.DoodleColor;
import com.aldavik.pixelshot.features.doodle.util.BrushColorListener;
import com.pixelshot.photovideoeditor.R;

import app.common.ShaderHelper;

/**
 * Applies the tapped palette entry to the doodle brush. Nothing is applied while
 * DoodleActivity.isColorLocked is set.
 */
public final class DoodleColorClickListener implements View.OnClickListener {

	public final DoodleColorAdapter adapter;

	/**
	 * Captured at construction; the click reads the colors list at this fixed index and not at the
	 * row's current position.
	 */
	public final int position;

	@Override
	public final void onClick(View view) {
		// While isColorLocked is true, the selection index stays unchanged and only the toast appears.
		if (DoodleActivity.isColorLocked) {
			Toast.makeText(adapter.context, "Please select shape", Toast.LENGTH_SHORT).show();
		} else {
			// Set first so that the notifyDataSetChanged call at the end redraws the palette with
			// this entry marked.
			adapter.selectedColorIndex = position;
			BrushColorListener brushColorListener = adapter.brushColorListener;
			String color = adapter.colors.get(position);
			// The adapter's brush listener must be the DoodleActivity itself; any other
			// implementation fails this cast with ClassCastException.
			DoodleActivity activity = (DoodleActivity) brushColorListener;
			Log.e("colorChange", color);
			// "1".."5" pick a bitmap shader, anything else is a color string
			if (color.equalsIgnoreCase("1")) {
				// Every shader tap decodes the drawable from resources again and passes the new
				// bitmap and the doodle view to ShaderHelper.
				ShaderHelper.applyShader(BitmapFactory.decodeResource(activity.getResources(), R.drawable.doodle_shader1),
						activity.mDoodle);
			} else if (color.equalsIgnoreCase("2")) {
				ShaderHelper.applyShader(BitmapFactory.decodeResource(activity.getResources(), R.drawable.doodle_shader2),
						activity.mDoodle);
			} else if (color.equalsIgnoreCase("3")) {
				ShaderHelper.applyShader(BitmapFactory.decodeResource(activity.getResources(), R.drawable.doodle_shader3),
						activity.mDoodle);
			} else if (color.equalsIgnoreCase("4")) {
				ShaderHelper.applyShader(BitmapFactory.decodeResource(activity.getResources(), R.drawable.doodle_shader4),
						activity.mDoodle);
			} else if (color.equalsIgnoreCase("5")) {
				ShaderHelper.applyShader(BitmapFactory.decodeResource(activity.getResources(), R.drawable.doodle_shader5),
						activity.mDoodle);
			} else {
				// Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". A string it
				// can't read throws IllegalArgumentException, and then the palette refresh below
				// does not run.
				activity.mDoodle.setColor(new DoodleColor(Color.parseColor(color)));
			}
			adapter.notifyDataSetChanged();
		}
	}

	public DoodleColorClickListener(DoodleColorAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}
}
