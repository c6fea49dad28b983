/*
 * Receives the text editor dialog's results for the collage: a finished text becomes a new
 * TextSticker on the sticker view.
 */
package app.callbacks;

import com.aldavik.pixelshot.activities.CollageMakerActivity;
import com.aldavik.pixelshot.features.addtext.AddTextProperties;
import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;
import com.aldavik.pixelshot.features.sticker.TextSticker;

public class CollageTextEditor implements TextEditorDialogFragment.TextEditor {
    public final CollageMakerActivity activity;

    public CollageTextEditor(CollageMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackButton() {
        // Backing out leaves the screen only when no sticker has been added yet; with any sticker
        // present the call does nothing.
        if (activity.stickerView.getStickers().isEmpty()) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onDone(AddTextProperties properties) {
        activity.stickerView.addSticker(new TextSticker(activity.getApplicationContext(), properties));
    }
}
