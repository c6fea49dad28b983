package app.editor;

import android.view.View;

/**
 * Closes the mosaic screen; the picture is left as it was.
 */
public final class MosaicCloseListener implements View.OnClickListener {
    public final MosaicFragment fragment;

    public MosaicCloseListener(MosaicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dismiss();
    }
}
