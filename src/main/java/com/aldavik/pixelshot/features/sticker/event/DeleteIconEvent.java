/*
 * Ignores down and move; only lifting the touch off the icon tells the StickerView to remove its
 * current sticker, so an accidental drag cannot delete mid-gesture.
 */
package com.aldavik.pixelshot.features.sticker.event;

import android.view.MotionEvent;

import com.aldavik.pixelshot.features.sticker.StickerView;

/**
 * Removes the selected sticker.
 */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
