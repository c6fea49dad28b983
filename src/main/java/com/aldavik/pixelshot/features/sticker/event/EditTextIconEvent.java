/*
 * On release of the touch, the selected sticker is handed to the view's listener through the same
 * double-tap callback, so one editing path serves both gestures.
 */
package com.aldavik.pixelshot.features.sticker.event;

import android.view.MotionEvent;

import com.aldavik.pixelshot.features.sticker.StickerView;

/**
 * Opens the selected text for editing, as a double tap does.
 */
public class EditTextIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // With no listener set or no sticker selected there is nothing to report, so the tap is
        // ignored.
        if (stickerView.onStickerOperationListener != null && stickerView.handlingSticker != null) {
            stickerView.onStickerOperationListener.onStickerDoubleTapped(stickerView.handlingSticker);
        }
    }
}
