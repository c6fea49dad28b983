/*
 * Click handler for a tool row. It reaches the adapter's tool list and listener through the holder
 * it was built with.
 */
package app.adapters;

import android.view.View;

/**
 * Forwards the tool type of the tapped row to the adapter's listener.
 */
public final class EditingToolClickListener implements View.OnClickListener {

    /**
     * The holder gives both the adapter and the row's current position.
     */
    public final EditingToolsAdapter.ToolViewHolder holder;

    public EditingToolClickListener(EditingToolsAdapter.ToolViewHolder toolViewHolder) {
        this.holder = toolViewHolder;
    }

    @Override
    public final void onClick(View view) {
        EditingToolsAdapter adapter = this.holder.adapter;
        // The layout position is read at click time, so no position is stored at bind.
        adapter.listener.onToolSelected(adapter.tools.get(this.holder.getLayoutPosition()).type);
    }
}
