/*
 * Handles a tap on an adjust list row. It stores the row's layout position as the adapter's
 * selected index, hands the adjust entry at that index to the editing activity, and then redraws
 * the list so the highlight follows the tap.
 */
package app.ui.adjust;

import android.view.View;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;
import com.aldavik.pixelshot.features.adjust.AdjustAdapter;

public final class AdjustItemClickListener implements View.OnClickListener {

	public final AdjustAdapter.ViewHolder holder;

	@Override
	public final void onClick(View view) {
		holder.adapter.selectedFilterIndex = holder.getLayoutPosition();
		AdjustAdapter adapter = holder.adapter;
		((PhotoEditPixelShotActivity) adapter.adjustListener).onAdjustSelected(
				adapter.lstAdjusts.get(adapter.selectedFilterIndex));
		holder.adapter.notifyDataSetChanged();
	}

	public AdjustItemClickListener(AdjustAdapter.ViewHolder holder) {
		super();
		this.holder = holder;
	}
}
