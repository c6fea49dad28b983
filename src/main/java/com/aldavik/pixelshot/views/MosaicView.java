/*
 * Strokes are kept as a list of paths, each with a paint copied from the brush at touch down, and
 * onDraw replays them all over the picture inside an offscreen layer. Undo moves the last stroke
 * onto a redo stack, redo moves it back, and a new stroke empties that stack. In erase mode the
 * stroke is painted with a snapshot of the picture taken at touch down, which covers earlier
 * clearing or texture.
 */
package com.aldavik.pixelshot.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.adapters.EffectAdapter;

/**
 * The picture the mosaic brush paints on, stretched over the whole view (the view keeps the
 * picture's shape). With the blur or mosaic item a stroke clears the picture, so the effect shown
 * behind the view comes through; with a texture item the stroke paints the texture.
 */
public class MosaicView extends AppCompatImageView {
    public final List<MosaicPath> mosaicPaths = new ArrayList<>();
    /**
     * Emptied by each new stroke, so redo only brings back strokes undone since the last one was
     * drawn.
     */
    public final Stack<MosaicPath> redoPaths = new Stack<>();
    public Paint erasePaint = new Paint();
    public Paint mosaicPaint = new Paint();
    public Path currentPath = new Path();
    /**
     * setBrushBitmapSize updates this together with both paints' widths; setting the field alone
     * changes neither paint.
     */
    public int brushSize = 50;
    /** When set, strokes paint the picture itself back. */
    public boolean eraseMode = false;
    public EffectAdapter.EffectItem mosaicItem;
    private float lastX;
    private float lastY;

    public MosaicView(Context context) {
        this(context, null);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
        // BlurMaskFilter is drawn only by software rendering on many Android versions, so the view
        // uses a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        erasePaint.setAntiAlias(true);
        erasePaint.setDither(true);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeWidth(brushSize);
        erasePaint.setMaskFilter(new BlurMaskFilter(15.0F, BlurMaskFilter.Blur.NORMAL));
        // DST_OUT removes what lies under the stroke in proportion to the stroke's alpha, leaving
        // transparent pixels through which whatever is behind the view shows.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mosaicPaint.setAntiAlias(true);
        mosaicPaint.setDither(true);
        mosaicPaint.setStyle(Paint.Style.STROKE);
        mosaicPaint.setStrokeJoin(Paint.Join.ROUND);
        mosaicPaint.setStrokeCap(Paint.Cap.ROUND);
        mosaicPaint.setStrokeWidth(brushSize);
        // SRC_OVER paints the shader's pixels on top; with no shader set, the paint's colour is
        // used.
        mosaicPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    /** Picks what the next strokes paint. A texture item tiles its preview image along the stroke. */
    public void setMosaicItem(EffectAdapter.EffectItem item) {
        mosaicItem = item;
        // Only texture items change the paint. For other items mosaicPaint keeps its last texture,
        // but strokePaint then picks erasePaint.
        if (item.type == EffectAdapter.EffectType.SHADER) {
            Bitmap texture = BitmapFactory.decodeResource(getResources(), item.previewRes);
            // A resource that fails to decode leaves the previous shader in place.
            if (texture != null) {
                // REPEAT tiles the image from the view's origin, so the texture stays fixed while
                // the stroke moves over it.
                mosaicPaint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            }
        }
    }

    public void setBrushBitmapSize(int size) {
        brushSize = size;
        // Only later strokes get the new width; earlier ones keep their copied paints.
        erasePaint.setStrokeWidth(size);
        mosaicPaint.setStrokeWidth(size);
    }

    public void undo() {
        if (!mosaicPaths.isEmpty()) {
            // Takes the most recently added stroke.
            redoPaths.push(mosaicPaths.remove(mosaicPaths.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!redoPaths.isEmpty()) {
            mosaicPaths.add(redoPaths.pop());
            invalidate();
        }
    }

    /**
     * Returns a new Paint each time, copied from a brush, so later brush changes never alter
     * strokes already drawn.
     */
    private Paint strokePaint() {
        if (eraseMode) {
            Paint paint = new Paint(mosaicPaint);
            Drawable drawable = getDrawable();
            // Without a picture or a size, the copy keeps mosaicPaint's shader, which is a texture
            // if one was set.
            if (drawable != null && getWidth() > 0 && getHeight() > 0) {
                // A snapshot of the picture drawn at the view's full size, as FIT_XY draws it, so
                // the shader's pixels line up with the picture under the stroke. The snapshot
                // holds the picture only, without earlier strokes, and CLAMP repeats its edge
                // pixels outside it.
                Bitmap shown = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(new Canvas(shown));
                paint.setShader(new BitmapShader(shown, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            }
            return paint;
        }
        // Erase mode takes precedence over the item; without a texture item the stroke clears.
        if (mosaicItem != null && mosaicItem.type == EffectAdapter.EffectType.SHADER) {
            return new Paint(mosaicPaint);
        }
        return new Paint(erasePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh path for each stroke; the previous path stays with its MosaicPath.
                currentPath = new Path();
                currentPath.moveTo(x, y);
                // a dot: a stroke with no movement still paints where it touched
                currentPath.lineTo(x + 0.1f, y);
                // The stroke joins the list at touch down, so it shows while it is being drawn.
                mosaicPaths.add(new MosaicPath(currentPath, strokePaint()));
                redoPaths.clear();
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Curves through the previous point to the midpoint between it and the new one,
                // which smooths the line. For example, from (0,0) to (10,4) the curve ends at
                // (5,2).
                currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Draws the last piece, from the latest midpoint to where the finger lifted.
                currentPath.lineTo(x, y);
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** Keeps the picture's shape: the largest rectangle of its aspect ratio that fits. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Falls back to normal measuring when there is no picture, no intrinsic size or a zero
        // size spec.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 || width == 0 || height == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // For example, a 1000x500 picture in 400x400 gives a scale of min(0.4, 0.8) = 0.4,
        // measured as 400x200.
        float scale = Math.min(width / (float) drawable.getIntrinsicWidth(), height / (float) drawable.getIntrinsicHeight());
        setMeasuredDimension(Math.round(drawable.getIntrinsicWidth() * scale), Math.round(drawable.getIntrinsicHeight() * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The picture and the strokes share a separate layer, so DST_OUT clears only picture
        // pixels; restoring the layer then composites the result onto the canvas.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        for (MosaicPath mosaicPath : mosaicPaths) {
            canvas.drawPath(mosaicPath.path, mosaicPath.paint);
        }
        canvas.restoreToCount(layer);
    }
}
