package com.aldavik.pixelshot.features.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

/**
 * One item placed on a StickerView. The matrix holds its move, scale and rotation; the flip flags
 * mirror it about its own centre when drawn.
 */
public abstract class Sticker {
    public Matrix matrix = new Matrix();
    public boolean isFlippedHorizontally;
    public boolean isFlippedVertically;
    public boolean isShow = true;
    /** The view the sticker is placed on; redrawn when the sticker's look changes. */
    public View host;

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getAlpha();

    public abstract void setAlpha(int alpha);

    public RectF getBound() {
        return new RectF(0, 0, getWidth(), getHeight());
    }

    public RectF getMappedBound() {
        RectF rectF = new RectF();
        matrix.mapRect(rectF, getBound());
        return rectF;
    }

    public PointF getMappedCenterPoint() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** The four corners after the matrix: top-left, top-right, bottom-left, bottom-right (x, y pairs). */
    public float[] getMappedCorners() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public float getCurrentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** Whether the view point (x, y) falls on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return getBound().contains(point[0], point[1]);
    }

    /** Applies the sticker's matrix and flips to the canvas; callers save and restore around it. */
    public void applyTransform(Canvas canvas) {
        canvas.concat(matrix);
        if (isFlippedHorizontally || isFlippedVertically) {
            canvas.scale(isFlippedHorizontally ? -1 : 1, isFlippedVertically ? -1 : 1, getWidth() / 2f, getHeight() / 2f);
        }
    }

    public void invalidateHost() {
        if (host != null) {
            host.invalidate();
        }
    }
}
