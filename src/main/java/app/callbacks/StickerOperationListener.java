/*
 * Reacts to sticker events from the photo editor's sticker view. Adding or clicking a sticker
 * shows the opacity slider and sets it to that sticker's alpha; a deletion or a touch outside
 * hides it. A clicked text sticker turns red and takes the place of the handled sticker, keeping
 * that sticker's matrix and flips. A double-tapped text sticker is hidden and reopened in the text
 * editor dialog, whose callback either shows it again or replaces it with a new sticker.
 */
package app.callbacks;

import static com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity.editorView;

import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;
import com.aldavik.pixelshot.features.addtext.AddTextProperties;
import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;
import com.aldavik.pixelshot.features.sticker.Sticker;
import com.aldavik.pixelshot.features.sticker.StickerView;
import com.aldavik.pixelshot.features.sticker.TextSticker;

public class StickerOperationListener implements StickerView.OnStickerOperationListener {
    public final PhotoEditPixelShotActivity activity;

    public StickerOperationListener(PhotoEditPixelShotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerAdded(Sticker sticker) {
        activity.stickerAlphaSeekBar.setVisibility(View.VISIBLE);
        activity.stickerAlphaSeekBar.setProgress(sticker.getAlpha());
    }

    @Override
    public void onStickerClicked(Sticker sticker) {

        // Only text stickers get the colour change and the swap; any other sticker goes straight
        // to the slider update at the end.
        if(sticker instanceof TextSticker) {
            ((TextSticker)sticker).textColor = Color.RED;

            // When nothing is handled, the last handled sticker stands in, so a swap can still
            // take place.
            if(editorView.handlingSticker == null){
                editorView.handlingSticker = editorView.lastHandlingSticker;
            }

            if (editorView.handlingSticker != null && sticker != null) {
                editorView.getWidth();
                editorView.getHeight();

                Matrix tempMatrix = editorView.handlingSticker.matrix;

                // Matrix.set copies the values, so the clicked sticker takes the handled sticker's
                // position, scale and rotation without sharing its matrix object.
                sticker.matrix.set(tempMatrix);
                sticker.isFlippedVertically = editorView.handlingSticker.isFlippedVertically;
                sticker.isFlippedHorizontally = editorView.handlingSticker.isFlippedHorizontally;

                // The handled sticker is expected to be in the list; its slot is reused, so the
                // clicked sticker takes its place in the list.
                int index = editorView.stickers.indexOf(editorView.handlingSticker);
                editorView.stickers.set(index, sticker);
                editorView.handlingSticker = sticker;

                editorView.invalidate();
            }

            editorView.invalidate();
        }

        // This runs for every clicked sticker, text or not, so the slider always reflects the
        // clicked sticker's alpha.
        activity.stickerAlphaSeekBar.setVisibility(View.VISIBLE);
        activity.stickerAlphaSeekBar.setProgress(sticker.getAlpha());

    }

    @Override
    public void onStickerTouchedDown(Sticker sticker) {
    }

    @Override
    public void onStickerZoomFinished(Sticker sticker) {
    }

    @Override
    public void onStickerDragFinished(Sticker sticker) {
    }

    @Override
    public void onStickerFlipped(Sticker sticker) {
    }

    @Override
    public void onStickerDoubleTapped(final Sticker sticker) {
        if (sticker instanceof TextSticker) {

            // The sticker is hidden while the dialog is open. Back shows lastHandlingSticker
            // again, and Done removes it.
            sticker.isShow = false;
            editorView.setHandlingSticker(null);
            AddTextProperties addTextProperties = ((TextSticker)sticker).addTextProperties;
            TextEditorDialogFragment fragment = new TextEditorDialogFragment();
            // The dialog opens with the sticker's existing text properties.
            fragment.addTextProperties = addTextProperties;
            fragment.show(activity.getSupportFragmentManager(), "TextEditorDialogFragment");
            activity.textEditorFragment = fragment;
            activity.textEditor = new TextEditorDialogFragment.TextEditor() {

                @Override
                public void onBackButton() {
                    final Sticker lastHandlingSticker = editorView.lastHandlingSticker;
                    // Redraws only when the sticker was actually hidden.
                    if(lastHandlingSticker != null && !lastHandlingSticker.isShow){
                        lastHandlingSticker.isShow = true;
                        editorView.invalidate();
                    }
                }

                @Override
                public void onDone(AddTextProperties properties) {
                    // An edit does not change the old sticker: it is removed and a new TextSticker
                    // built from the edited properties is added.
                    editorView.getStickers().remove(editorView.getLastHandlingSticker());
                    editorView.addSticker(new TextSticker(activity, properties));

                }
            };
            // The dialog and the activity hold the same callback.
            activity.textEditorFragment.textEditor = activity.textEditor;
        }
    }

    @Override
    public void onTouchDownForBeauty(float x, float y) {
    }

    @Override
    public void onTouchDragForBeauty(float x, float y) {
    }

    @Override
    public void onTouchUpForBeauty(float x, float y) {
    }

    @Override
    public void onStickerDeleted(Sticker sticker) {
        // Hides the opacity slider once the sticker is deleted.
        activity.stickerAlphaSeekBar.setVisibility(View.GONE);
    }

    @Override
    public void onStickerTouchOutside() {
        // Hides the opacity slider when a touch lands outside every sticker.
        activity.stickerAlphaSeekBar.setVisibility(View.GONE);
    }
}
