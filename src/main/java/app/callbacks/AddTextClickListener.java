/*
 * Opens the add-text flow on click: the editor view's handled sticker is set to null, the text
 * editor dialog is shown for the activity, and a fresh TextEditorCallback is wired in so the
 * dialog's results reach the editor.
 */
package app.callbacks;

import static com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity.editorView;

import android.view.View;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;
import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;

import java.util.Objects;

public final class AddTextClickListener implements View.OnClickListener {
    public final PhotoEditPixelShotActivity activity;

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(activity);
        editorView.setHandlingSticker(null);
        activity.textEditorFragment = TextEditorDialogFragment.show(activity);
        // The activity and the dialog both hold this one callback object.
        activity.textEditorFragment.textEditor = activity.textEditor = new app.callbacks.TextEditorCallback(activity);
    }

    public AddTextClickListener(PhotoEditPixelShotActivity activity) {
        this.activity = activity;
    }
}
