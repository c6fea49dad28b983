package app.editor;

import android.view.View;

/**
 * Closes the filter screen. FilterFragment.FilterCallback declares nothing to hand the preview
 * to.
 */
public final class SaveClickListener implements View.OnClickListener {
    public final FilterFragment fragment;

    public SaveClickListener(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dismiss();
    }
}
