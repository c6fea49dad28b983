package app.editor;

import android.view.View;

/**
 * Puts back the last stroke taken back by undo.
 */
public final class RedoClickListener implements View.OnClickListener {
    public final MosaicFragment fragment;

    public RedoClickListener(MosaicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.mosaicView.redo();
    }
}
