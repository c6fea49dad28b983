package app.editor;

import android.view.View;

/**
 * Flattens the strokes into the picture on a background task, which then hands it back.
 */
public final class MosaicSaveClickListener implements View.OnClickListener {
    public final MosaicFragment fragment;

    public MosaicSaveClickListener(MosaicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.new MosaicSaveTask().execute();
    }
}
