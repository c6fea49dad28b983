/*
 * Handles a tap on a collage layout thumbnail. When the adapter has a click listener, which must
 * be the collage activity, a fresh copy of the tapped layout is applied to the activity's puzzle
 * view. In every case the tapped position becomes the selected index and the list is redrawn.
 */
package app.ui.puzzle;

import android.view.View;

import com.aldavik.pixelshot.activities.CollageMakerActivity;
import com.aldavik.pixelshot.features.puzzle.PuzzleLayout;
import com.aldavik.pixelshot.features.puzzle.adapter.PuzzleAdapter;
import com.aldavik.pixelshot.features.puzzle.layout.slant.NumberSlantLayout;
import com.aldavik.pixelshot.features.puzzle.layout.straight.NumberStraightLayout;

import app.support.AppUtils;

public final class PuzzleItemClickListener implements View.OnClickListener {

	public final PuzzleAdapter adapter;

	public final PuzzleLayout layout;

	public final int position;

	@Override
	public final void onClick(View view) {
		PuzzleAdapter.OnItemClickListener listener = adapter.onItemClickListener;
		if (listener != null) {
			int theme = 0;
			if (layout instanceof NumberSlantLayout) {
				theme = ((NumberSlantLayout) layout).theme;
			} else if (layout instanceof NumberStraightLayout) {
				theme = ((NumberStraightLayout) layout).theme;
			}

			// The adapter's click listener must be CollageMakerActivity; any other type fails this
			// cast.
			CollageMakerActivity activity = (CollageMakerActivity) listener;
			// The view receives a copy rebuilt from the layout's info, not the adapter's own
			// instance; the copy keeps the view's current radius and padding.
			PuzzleLayout puzzleLayoutDup = AppUtils.parse(layout.generateInfo());
			puzzleLayoutDup.setRadian(activity.puzzleView.getPieceRadian());
			puzzleLayoutDup.setPadding(activity.puzzleView.getPiecePadding());
			// The puzzle view switches to the copy only after radius and padding are set, so it
			// lays out once with its current spacing.
			activity.puzzleView.updateLayout(puzzleLayoutDup);
		}

		// This runs even when no listener is set, so the highlight moves whether or not the layout
		// was applied.
		adapter.selectedIndex = position;
		adapter.notifyDataSetChanged();
	}

	public PuzzleItemClickListener(PuzzleAdapter adapter, PuzzleLayout layout, int position) {
		super();
		this.adapter = adapter;
		this.layout = layout;
		this.position = position;
	}
}
