/*
 * Handles a tap on a filter row. It writes the chosen position into the adapter's selectedIndex,
 * passes that filter to the adapter's listener, and then redraws every row.
 */
package app.adapters;

import android.view.View;

/**
 * Marks the tapped filter as selected and reports it to the listener.
 */
public final class FilterItemClickListener implements View.OnClickListener {
    public final FilterAdapter.FilterViewHolder holder;

    public FilterItemClickListener(FilterAdapter.FilterViewHolder filterViewHolder) {
        this.holder = filterViewHolder;
    }

    @Override
    public final void onClick(View view) {
        FilterAdapter filterAdapter = this.holder.adapter;
        // The layout position is read at click time. selectedIndex is set before the callback and
        // the full refresh, so both see the new choice.
        filterAdapter.selectedIndex = this.holder.getLayoutPosition();
        FilterAdapter filterAdapter2 = this.holder.adapter;
        // The filter is looked up through the selectedIndex just written, so it is the tapped
        // row's entry.
        filterAdapter2.listener.onFilterSelected(filterAdapter2.filterNames.get(filterAdapter2.selectedIndex).filter);
        // A full refresh rebinds every row, so both the old and the new selected rows redraw.
        this.holder.adapter.notifyDataSetChanged();
    }
}
