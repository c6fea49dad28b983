/*
 * A sticker used as a beauty-tool handle. On each draw it records its centre and half its width in
 * view coordinates for other code to read.
 */
package com.aldavik.pixelshot.features.sticker;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

/**
 * A handle of the beauty tool. Each draw refreshes mappedCenterPoint (its centre in view
 * coordinates) and radius (half its shown width), which the deform tasks read.
 */
public class BeautySticker extends DrawableSticker {
    public PointF mappedCenterPoint = new PointF();
    public int radius;

    public BeautySticker(Drawable drawable) {
        super(drawable);
        // Until the first draw, radius is half of getWidth() rather than half the shown size.
        radius = getWidth() / 2;
    }

    @Override
    public void draw(Canvas canvas) {
        mappedCenterPoint = getMappedCenterPoint();
        // For example, a mapped bound 120.6 wide gives a radius of 60.
        radius = Math.round(getMappedBound().width() / 2);
        super.draw(canvas);
    }
}
