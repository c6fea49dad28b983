/*
 * Acts only when the touch lifts: it asks the StickerView to flip its current sticker with the
 * horizontal flag; down and move events are ignored.
 */
package com.aldavik.pixelshot.features.sticker.event;

import android.view.MotionEvent;

import com.aldavik.pixelshot.features.sticker.StickerView;

/**
 * Mirrors the selected sticker left to right.
 */
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(StickerView.FLIP_HORIZONTALLY);
    }
}
