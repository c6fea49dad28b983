/*
 * Click listener bound to one FilterFragment. A tap calls dismiss on it.
 */
package app.editor;

import android.view.View;

/**
 * Closes the filter screen without keeping the preview.
 */
public final class BackClickListener implements View.OnClickListener {
    public final FilterFragment fragment;

    public BackClickListener(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dismiss();
    }
}
