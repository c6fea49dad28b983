/*
 * Opens the text editor dialog over the collage after clearing the selected sticker. It then
 * attaches one new CollageTextEditor to both the activity and the dialog fragment, so they share
 * the same editor.
 */
package app.callbacks;

import android.view.View;

import com.aldavik.pixelshot.activities.CollageMakerActivity;
import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;

public final class CollageTextClickListener implements View.OnClickListener {
    public final CollageMakerActivity activity;

    public CollageTextClickListener(CollageMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clearing the handled sticker first means no existing sticker stays selected while the
        // dialog is open.
        activity.puzzleView.setHandlingSticker(null);
        activity.textEditorDialogFragment = TextEditorDialogFragment.show(activity);
        CollageTextEditor collageTextEditor = new CollageTextEditor(activity);
        activity.collageTextEditor = collageTextEditor;
        activity.textEditorDialogFragment.textEditor = collageTextEditor;
    }

}
