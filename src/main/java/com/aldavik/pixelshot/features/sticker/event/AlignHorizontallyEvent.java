/*
 * Acts only when the touch lifts off the icon, telling the StickerView to centre the selected
 * sticker horizontally; down and move do nothing, so dragging over the icon has no effect.
 */
package com.aldavik.pixelshot.features.sticker.event;

import android.view.MotionEvent;

import com.aldavik.pixelshot.features.sticker.StickerView;

/**
 * Moves the selected sticker to the horizontal centre of the view.
 */
public class AlignHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.alignHorizontally();
    }
}
