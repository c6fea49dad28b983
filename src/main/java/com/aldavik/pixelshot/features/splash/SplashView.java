/*
 * Draws the effect picture stretched over the view and punches holes in it with a DST_OUT paint
 * inside an offscreen layer. Only the effect picture is erased, so whatever sits behind the view
 * shows through. Touches either drag the shape in MODE_SHAPE or record brush strokes as MosaicPath
 * entries in MODE_DRAW. onDraw shows only the holes of the current mode, while strokes stay in
 * mPaths across mode switches.
 */
package com.aldavik.pixelshot.features.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.aldavik.pixelshot.views.MosaicPath;

import java.util.Stack;

/**
 * The effect picture (greys for splash, blur for the blur brush) with holes that let the original
 * picture behind the view show: in shape mode (0) one shape the user drags, in draw mode (1) the
 * brush strokes. The view keeps the picture's shape and stretches it over itself.
 */
public class SplashView extends View {
    public static final int MODE_SHAPE = 0;
    public static final int MODE_DRAW = 1;

    /** The strokes drawn now, oldest first. */
    public final Stack<MosaicPath> mPaths = new Stack<>();
    /** The strokes undo takes back, newest on top. */
    public final Stack<MosaicPath> mUndoPaths = new Stack<>();
    /**
     * Emptied each time a new stroke begins.
     */
    public final Stack<MosaicPath> mRedoPaths = new Stack<>();
    public int currentSplashMode = MODE_SHAPE;
    /**
     * Stroke width in view pixels. Each stroke's paint takes this value when the stroke starts.
     */
    public int brushSize = 50;
    public Bitmap effectBitmap;
    /** The shape in a 100 x 100 box; shown centred on shapeX, shapeY, shapeSize wide. */
    public Path shapePath = SplashShapes.path(0);
    /**
     * -1 marks the shape as not yet placed; onSizeChanged centres it on the first size it gets.
     */
    public float shapeX = -1;
    public float shapeY = -1;
    public float shapeSize;
    private Path currentPath;
    private float lastX;
    private float lastY;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        effectBitmap = bitmap;
        // A new picture can change the aspect ratio, so measuring must run again.
        requestLayout();
        invalidate();
    }

    public void setCurrentSplashMode(int mode) {
        currentSplashMode = mode;
        invalidate();
    }

    public void setBrushSize(int size) {
        brushSize = size;
    }

    public void setShape(Path path) {
        shapePath = path;
        invalidate();
    }

    private Paint strokePaint() {
        // The copy keeps holePaint's DST_OUT mode. Because the width is fixed here, later brush
        // size changes leave earlier strokes as they were drawn.
        Paint paint = new Paint(holePaint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(brushSize);
        return paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (shapeX < 0) {
            shapeX = w / 2f;
            shapeY = h / 2f;
            // For example, 800 x 400 gives a centre of (400, 200) and a size of 200. Later size
            // changes keep the user's position, because shapeX is no longer negative.
            shapeSize = Math.min(w, h) / 2f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (currentSplashMode == MODE_SHAPE) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // The shape moves by the change since the last event, and a down also sets lastX
                // and lastY. So a down at (100, 100) followed by a move to (110, 95) shifts the
                // shape by (10, -5).
                shapeX += x - lastX;
                shapeY += y - lastY;
                invalidate();
            }
            lastX = x;
            lastY = y;
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                // a touch that does not move still opens a dot
                currentPath.lineTo(x + 0.1f, y);
                MosaicPath stroke = new MosaicPath(currentPath, strokePaint());
                mPaths.push(stroke);
                // The same stroke object goes on both stacks.
                mUndoPaths.push(stroke);
                mRedoPaths.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    // The previous point is the control and the midpoint the end point. This
                    // smooths the line through the sampled points instead of joining them with
                    // corners.
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                }
                // A move or up in draw mode with no prior down finds currentPath null and adds
                // nothing.
                currentPath = null;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Keeps the picture's shape: the largest rectangle of its aspect ratio that fits. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (effectBitmap == null || width == 0 || height == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The largest fit: a 1000 x 500 picture in 800 x 800 gives scale min(0.8, 1.6) = 0.8, so
        // the view is 800 x 400.
        float scale = Math.min(width / (float) effectBitmap.getWidth(), height / (float) effectBitmap.getHeight());
        setMeasuredDimension(Math.round(effectBitmap.getWidth() * scale), Math.round(effectBitmap.getHeight() * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (effectBitmap == null) {
            return;
        }
        // The layer keeps DST_OUT from erasing what is already on the canvas beneath;
        // restoreToCount composites the holed picture back.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawBitmap(effectBitmap, null, new RectF(0, 0, getWidth(), getHeight()), bitmapPaint);
        if (currentSplashMode == MODE_SHAPE) {
            Path shown = new Path();
            Matrix matrix = new Matrix();
            // Maps the 100 x 100 box to shapeSize, centred on the shape point. Size 200 at (300,
            // 400) scales by 2 and moves the box to 200..400 across and 300..500 down.
            matrix.setScale(shapeSize / 100f, shapeSize / 100f);
            matrix.postTranslate(shapeX - shapeSize / 2f, shapeY - shapeSize / 2f);
            shapePath.transform(matrix, shown);
            canvas.drawPath(shown, holePaint);
        } else {
            for (MosaicPath stroke : mPaths) {
                canvas.drawPath(stroke.path, stroke.paint);
            }
        }
        canvas.restoreToCount(layer);
    }
}
