/*
 * Applies a tapped palette color as the background of the Instagram-style photo view in its
 * dialog. A visible color also gets a thin uniform padding, so the background shows as a frame
 * around the photo; a fully transparent entry removes that padding. The palette is refreshed
 * afterward so the selection mark moves.
 */
package app.ui.insta;

import android.graphics.Color;
import android.view.View;

import com.aldavik.pixelshot.features.draw.BrushColorListener;
import com.aldavik.pixelshot.features.draw.ColorAdapter;
import com.aldavik.pixelshot.features.insta.InstaDialog;

import app.support.AppUtils;

public final class InstaColorClickListener implements View.OnClickListener {

	public final ColorAdapter adapter;

	public final int position;

	@Override
	public final void onClick(View view) {
		// The chained assignment stores the selection and then reuses the same value as the list
		// index.
		int index = adapter.selectedColorIndex = position;
		BrushColorListener brushColorListener = adapter.brushColorListener;
		String color = adapter.colors.get(index);
		// The adapter's brush listener must be the InstaDialog; any other type fails this cast.
		InstaDialog dialog = (InstaDialog) brushColorListener;
		dialog.instagramPhoto.setBackgroundColor(Color.parseColor(color));
		// a transparent background gets no border padding
		if (!color.equals("#00000000")) {
			// Three density-independent pixels are converted to real pixels so the frame looks
			// equally thick on any screen.
			int padding = AppUtils.dpToPx(dialog.getContext(), 3);
			dialog.instagramPhoto.setPadding(padding, padding, padding, padding);
		} else {
			dialog.instagramPhoto.setPadding(0, 0, 0, 0);
		}
		adapter.notifyDataSetChanged();
	}

	public InstaColorClickListener(ColorAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}
}
