/*
 * A single freehand stroke that draws itself. The path holds its points, and draw builds a
 * round-capped stroke paint from the brush, then scales the stroke about the centre of its own
 * bounds.
 */
package com.aldavik.pixelshot.features.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.aldavik.pixelshot.features.doodle.core.IDoodleItem;

/** One stroke, in picture pixels, with the brush it was drawn with. */
public class DoodlePath implements IDoodleItem {
    public final Path path = new Path();
    public final DoodleColor color;
    public final float size;
    /**
     * 1 leaves the stroke as drawn; the two-finger gesture sets it relative to its value when the
     * gesture began.
     */
    public float scale = 1.0f;

    public DoodlePath(DoodleColor color, float size) {
        this.color = color;
        this.size = size;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        color.config(paint);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // save and restore stop this scale from reaching the items drawn after this one.
        canvas.save();
        canvas.scale(scale, scale, bounds.centerX(), bounds.centerY());
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
