package app.callbacks;

import android.view.View;

import com.aldavik.pixelshot.activities.CollageMakerActivity;
import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;

public final class CollageTextClickListener implements View.OnClickListener {
    public final CollageMakerActivity activity;

    public CollageTextClickListener(CollageMakerActivity collageMakerActivity) {
        this.activity = collageMakerActivity;
    }

    @Override
    public final void onClick(View view) {
        CollageMakerActivity collageMakerActivity = this.activity;
        // Any selected sticker is deselected before the text editor opens.
        collageMakerActivity.puzzleView.setHandlingSticker(null);
        collageMakerActivity.textEditorDialogFragment = TextEditorDialogFragment.show(collageMakerActivity);
        // The activity and the fragment share one CollageTextEditor instance. It is set on the
        // fragment after show returns.
        CollageTextEditor collageTextEditor = new CollageTextEditor(collageMakerActivity);
        collageMakerActivity.collageTextEditor = collageTextEditor;
        collageMakerActivity.textEditorDialogFragment.textEditor = collageTextEditor;
    }

}
