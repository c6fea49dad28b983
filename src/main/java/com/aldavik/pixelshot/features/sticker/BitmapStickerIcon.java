/*
 * A corner handle for a selected sticker. It draws itself as a square around (x, y), hit-tests
 * touches with a circle, and passes down, move and up events to the StickerIconEvent in iconEvent.
 * x and y are not set in this class.
 */
package com.aldavik.pixelshot.features.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.aldavik.pixelshot.features.sticker.event.StickerIconEvent;

/**
 * A handle drawn at one corner of the selected sticker: position 0 top-left, 1 top-right,
 * 2 bottom-left, 3 bottom-right. Touches on it go to iconEvent.
 */
public class BitmapStickerIcon extends DrawableSticker implements StickerIconEvent {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    public final int position;
    public final String tag;
    public StickerIconEvent iconEvent;
    public float iconRadius = 30f;
    public float x;
    public float y;

    public BitmapStickerIcon(Drawable drawable, int position, String tag) {
        super(drawable);
        this.position = position;
        this.tag = tag;
    }

    /** Draws the drawable as a square of 2 * iconRadius centred on (x, y). */
    public void draw(Canvas canvas, float radius) {
        // The half side comes from the radius argument; iconRadius is used only by isTouched, so
        // the drawn size and the touch circle can differ.
        drawable.setBounds(Math.round(x - radius), Math.round(y - radius), Math.round(x + radius), Math.round(y + radius));
        drawable.draw(canvas);
    }

    public boolean isTouched(float touchX, float touchY) {
        float dx = touchX - x;
        float dy = touchY - y;
        // Comparing squared distances avoids a square root. With iconRadius 30, a touch 18 across
        // and 24 down gives 324 + 576 = 900, exactly on the edge, so it counts.
        return dx * dx + dy * dy <= iconRadius * iconRadius;
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        // With no iconEvent set, the handle ignores touches.
        if (iconEvent != null) {
            iconEvent.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(stickerView, event);
        }
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(stickerView, event);
        }
    }
}
