/*
 * Draws the picture scaled to fit and centred, with every doodle item on top, and passes touches
 * to touchListener. A single matrix maps picture pixels to view pixels: onDraw applies it so items
 * can draw in picture pixels, toPicture inverts it for touch points, and save draws the same items
 * onto an unscaled copy. touchListener has to be assigned after construction, or touches are
 * ignored.
 */
package com.aldavik.pixelshot.features.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.aldavik.pixelshot.features.doodle.core.IDoodle;
import com.aldavik.pixelshot.features.doodle.core.IDoodleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture fitted in the view with the strokes over it. The strokes are kept in picture
 * pixels, so save() draws them on the picture at its own size.
 */
@SuppressLint("ViewConstructor")
public class DoodleView extends View implements IDoodle {
    public interface OnSaveListener {
        void onSaved(Bitmap bitmap);
    }

    public final Bitmap bitmap;
    public final List<IDoodleItem> items = new ArrayList<>();
    public final OnSaveListener saveListener;
    /**
     * Null until assigned; while it is null, onTouchEvent returns false and the view takes no
     * touches.
     */
    public DoodleTouchGestureListener touchListener;
    public DoodleColor color;
    /** The brush width in view pixels. */
    public float brushSize;
    /**
     * Reused by fitMatrix, which rebuilds it from the current view size on every call.
     */
    private final Matrix fitMatrix = new Matrix();

    public DoodleView(Context context, Bitmap bitmap, DoodleColor color, float brushSize, OnSaveListener saveListener) {
        super(context);
        this.bitmap = bitmap;
        this.color = color;
        this.brushSize = brushSize;
        this.saveListener = saveListener;
    }

    @Override
    public void setColor(DoodleColor color) {
        this.color = color;
    }

    @Override
    public DoodleColor getColor() {
        return color;
    }

    @Override
    public void clear() {
        items.clear();
        if (touchListener != null) {
            touchListener.mSelectedItem = null;
        }
        invalidate();
    }

    public void addItem(IDoodleItem item) {
        items.add(item);
        invalidate();
    }

    /** The brush width in picture pixels. */
    public float getBrushSize() {
        // Example: a 2000 px wide picture in a 1000 px view gives scale 0.5, so a 6 px brush
        // becomes 12 picture pixels.
        return brushSize / scale();
    }

    public float scale() {
        // Before layout the view size is zero; returning 1 avoids a zero scale and a division by
        // zero in getBrushSize.
        if (getWidth() == 0 || getHeight() == 0) {
            return 1.0f;
        }
        // The smaller ratio makes the whole picture fit, leaving empty bars along the other axis.
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    public Matrix fitMatrix() {
        float scale = scale();
        fitMatrix.setScale(scale, scale);
        // Centres the scaled picture by splitting the leftover space on each axis evenly.
        fitMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        return fitMatrix;
    }

    /** A view point in picture pixels. */
    public float[] toPicture(float x, float y) {
        Matrix inverse = new Matrix();
        fitMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(fitMatrix());
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (IDoodleItem item : items) {
            item.draw(canvas);
        }
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchListener != null && touchListener.onTouchEvent(event);
    }

    /** The picture with every stroke drawn on it, at the picture's size, to the save listener. */
    public void save() {
        // A mutable ARGB_8888 copy, so the strokes are drawn without touching the bitmap shown on
        // screen.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (IDoodleItem item : items) {
            item.draw(canvas);
        }
        saveListener.onSaved(result);
    }
}
