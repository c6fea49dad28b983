/*
 * Drives the gesture from the StickerView: every move event on the icon is forwarded for scaling
 * and rotating, and on release the listener is told the zoom ended.
 */
package com.aldavik.pixelshot.features.sticker.event;

import android.view.MotionEvent;

import com.aldavik.pixelshot.features.sticker.StickerView;

/**
 * Scales and rotates the selected sticker about its centre as the icon is dragged.
 */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        // Each move is forwarded as it comes, so the sticker follows the finger continuously.
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // The end is reported only when a listener and a selected sticker both exist.
        if (stickerView.onStickerOperationListener != null && stickerView.handlingSticker != null) {
            stickerView.onStickerOperationListener.onStickerZoomFinished(stickerView.handlingSticker);
        }
    }
}
