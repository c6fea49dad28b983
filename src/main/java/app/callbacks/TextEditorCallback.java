/*
 * Text editor callback used by the add-text button. Done adds a new text sticker built from the
 * entered properties to the shared editor view. Back leaves the screen only while the editor holds
 * no stickers.
 */
package app.callbacks;

import static com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity.editorView;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;
import com.aldavik.pixelshot.features.addtext.AddTextProperties;
import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;
import com.aldavik.pixelshot.features.sticker.TextSticker;

public class TextEditorCallback implements TextEditorDialogFragment.TextEditor {
    public final PhotoEditPixelShotActivity activity;

    public TextEditorCallback(PhotoEditPixelShotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackButton() {
        // Once any sticker exists, a back press from the dialog triggers no activity back press
        // here.
        if (editorView.getStickers().isEmpty()) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onDone(AddTextProperties properties) {
        // The sticker is built with the application context, not the activity.
        editorView.addSticker(new TextSticker(activity.getApplicationContext(), properties));
    }
}
