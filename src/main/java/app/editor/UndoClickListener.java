package app.editor;

import android.view.View;

/**
 * Takes back the last mosaic stroke.
 */
public final class UndoClickListener implements View.OnClickListener {
    public final MosaicFragment fragment;

    public UndoClickListener(MosaicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.mosaicView.undo();
    }
}
