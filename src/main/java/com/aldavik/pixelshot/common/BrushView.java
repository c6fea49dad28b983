/*
 * A photo view on which the user paints a half-transparent stroke with one finger while a circular
 * loupe shows a magnified copy of the image near the finger. onTouchEvent stores each touch
 * position, copies the drawable's bitmap into snapshotBitmap on a down event, and extends
 * brushPath while the finger moves. onDraw turns the stored position into bitmap pixels, paints
 * zoomPath into the snapshot, collects that point, and draws the zoomed snapshot inside the loupe
 * circle. On up or cancel the paths are reset and drawFinishedListener receives the collected
 * points; invalidateDrawable keeps bounds in view coordinates for that conversion.
 */
package com.aldavik.pixelshot.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.pixelshot.photovideoeditor.R;

import java.util.HashSet;
import java.util.Set;

@SuppressLint("AppCompatCustomView")
public class BrushView extends ImageView {

    public interface DrawFinishedListener {
        void onPointsDrawn(Set<PointF> points);
    }

    /**
     * A no-op default lets onTouchEvent notify the listener without a null check.
     */
    public DrawFinishedListener drawFinishedListener = new DrawFinishedListener() {
        @Override
        public void onPointsDrawn(Set<PointF> points) {

        }
    };
    /**
     * Whether the source drawable is a bitmap, which the loupe needs
     */
    public boolean isBitmapSource = false;

    public boolean pathStarted = false;

    public Path zoomPath = new Path();
    /**
     * The stroke drawn on screen while touching
     */
    public Path brushPath = new Path();

    public int brushRadius = 14;
    public boolean actionDown = false;

    public float touchX, touchY;
    public Bitmap snapshotBitmap;
    public Canvas snapshotCanvas;
    public Matrix zoomMatrix = new Matrix();
    public RectF bounds = new RectF();

    public void setDrawFinishedListener(DrawFinishedListener listener) {
        this.drawFinishedListener = listener;
    }

    /**
     * The loupe size
     */
    public int loupeRadius;
    /**
     * The zooming factor
     */
    public int zoomFactor = 2;

    /**
     * Indicate the position of the loupe
     */
    public int gravity = 68;
    public float loupeX, loupeY;

    public boolean isTouchActive = false;

    public Paint loupePaint, snapshotPaint, previewPaint;
    public Path loupePath = new Path();

    public int inset;
    public int defaultInset;
    public boolean isLoupeFlipped = false;
    /**
     * Filled once per onDraw frame rather than once per touch event, in snapshot bitmap pixels
     * truncated to whole numbers.
     */
    public Set<PointF> drawnPoints = new HashSet<>();

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loupePaint = new Paint();
        // The loupe ring is 20dp wide, white at half opacity.
        loupePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        loupePaint.setStyle(Paint.Style.STROKE);
        loupePaint.setColor(Color.WHITE);
        loupePaint.setAlpha(127);


        snapshotPaint = new Paint();
        snapshotPaint.setColor(getResources().getColor(R.color.colorPrimary));
        snapshotPaint.setAntiAlias(true);
        snapshotPaint.setStrokeWidth(brushRadius);
        snapshotPaint.setStyle(Paint.Style.STROKE);
        snapshotPaint.setStrokeJoin(Paint.Join.ROUND);
        snapshotPaint.setStrokeCap(Paint.Cap.ROUND);
        snapshotPaint.setAlpha(127);

        previewPaint = new Paint();
        previewPaint.setColor(getResources().getColor(R.color.colorPrimary));
        previewPaint.setAntiAlias(true);
        previewPaint.setStrokeWidth(brushRadius);
        previewPaint.setStyle(Paint.Style.STROKE);
        previewPaint.setStrokeJoin(Paint.Join.ROUND);
        previewPaint.setStrokeCap(Paint.Cap.ROUND);
        previewPaint.setAlpha(127);

        // Converted from dp to pixels so the loupe keeps the same physical size at any screen
        // density.
        loupeRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        defaultInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        inset = defaultInset;
    }

    // Hook up the inner drawable to this view as a loupe source.
    @Override
    public void invalidateDrawable(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            isBitmapSource = true;

            Matrix matrix = this.getImageMatrix();
            // Bounds start in drawable coordinates and are mapped through the image matrix, so
            // they end up in view coordinates.
            bounds.set(drawable.getBounds());
            matrix.mapRect(bounds);
        }

        super.invalidateDrawable(drawable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is overlaid until a down event has created the snapshot.
        if (!isTouchActive || snapshotCanvas == null || snapshotBitmap == null) {
            return;
        }

        canvas.drawPath(brushPath, previewPaint);

        // Ratio of snapshot pixels to on-screen image pixels; e.g. a 1000px-wide bitmap shown
        // 500px wide gives scaleX 2.
        float scaleX = snapshotBitmap.getWidth() / (bounds.right - bounds.left);
        float scaleY = snapshotBitmap.getHeight() / (bounds.bottom - bounds.top);

        float left = bounds.left;
        float top = bounds.top;

        // Converts the view touch into snapshot pixels; with scaleX 2, touchX 300 and bounds.left
        // 50 this gives (300 − 50) × 2 = 500.
        float touchX = this.touchX * scaleX - bounds.left * scaleX;
        float touchY = this.touchY * scaleY - bounds.top * scaleY;

        // A down event, or the first frame of a stroke, starts a new subpath so separate strokes
        // are not joined.
        if (actionDown || !pathStarted) {
            pathStarted = true;
            zoomPath.moveTo(touchX, touchY);
        }
        if (isTouchActive && !actionDown) {
            zoomPath.lineTo(touchX, touchY);
        }

        // The point recorded is the one reached on this frame, so frame rate sets how densely the
        // stroke is sampled.
        drawnPoints.add(new PointF((int)touchX, (int)touchY));
        snapshotCanvas.drawPath(zoomPath, snapshotPaint);

        if (!isBitmapSource) {
            Log.w("LoupeView", "In order to get zoom in your images the src image " +
                    "should be a Bitmap");
        } else {

            canvas.save();

            loupePath.reset();
            // Clip to a circle of the given size.
            loupePath.addCircle(loupeX, loupeY, loupeRadius, Path.Direction.CW);
            canvas.clipPath(loupePath);

            // zoom

            zoomMatrix.reset();
            // The zoom is applied in bitmap space before the image matrix, so the loupe content is
            // the displayed image scaled by zoomFactor.
            zoomMatrix.preScale(zoomFactor, zoomFactor);
            zoomMatrix.postConcat(getImageMatrix());

            float offsetX = this.touchX - left;
            float offsetY = this.touchY - top;
            if (isLoupeFlipped) {
                // Matches the loupe having been moved three radii below the finger, so the loupe
                // still shows the area under the touch.
                offsetY -= 3 * loupeRadius;
            }

            // Shifts the magnified image back by (zoomFactor − 1) times the touch offset from the
            // image's top-left; with factor 2 and an offset of 100 the shift is −100.
            zoomMatrix.postTranslate(-(offsetX) * (zoomFactor - 1), -(offsetY) * (zoomFactor - 1));
            canvas.drawBitmap(snapshotBitmap, zoomMatrix, null);

            canvas.drawCircle(loupeX, loupeY, loupeRadius, loupePaint);
            canvas.drawCircle(loupeX, loupeY, brushRadius, loupePaint);
            canvas.restore();//restore the clipping region and matrix

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        isLoupeFlipped = false;
        // Any action other than up or cancel counts as an ongoing stroke.
        isTouchActive = action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP;
        loupeX = event.getX();
        loupeY = event.getY();

        // When the loupe would reach past the top edge it is drawn below the finger; e.g. radius
        // 140px and touch y 50 gives 50 − 70 < 0, so loupeY becomes 470.
        if (loupeY - loupeRadius / 2 < 0) {
            loupeY += loupeRadius * 3;
            isLoupeFlipped = true;
        }

        touchX = event.getX();
        touchY = event.getY();

        actionDown = action == MotionEvent.ACTION_DOWN;

        if (actionDown) {
            brushPath.moveTo(event.getX(), event.getY());
            //snapshot
            Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            snapshotBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            bounds.set(getDrawable().getBounds());
            snapshotCanvas = new Canvas(snapshotBitmap);
            snapshotCanvas.drawBitmap(bitmap, 0, 0, null);
        }

        if (isTouchActive && !actionDown) {
            brushPath.lineTo(event.getX(), event.getY());
        }

        if (!isTouchActive) {
            brushPath.reset();
            zoomPath.reset();
            pathStarted = false;

            // A copy is handed over so that clearing drawnPoints next does not empty the
            // listener's set.
            drawFinishedListener.onPointsDrawn(new HashSet<PointF>(drawnPoints));
            drawnPoints.clear();
        }

        invalidate();
        // Through the view's invalidateDrawable this re-maps bounds into view coordinates, after
        // the down branch has reset them to raw drawable bounds.
        getDrawable().invalidateSelf();
        return true;
    }

    public void setGravity(int gravity) {
        // The offsets computed here are not applied; only the gravity is stored.
        int horizontal = gravity & 0xf;
        if (horizontal == 4) {
            int offset = loupeRadius / 4;
        } else if (horizontal == 1) {
            int offset = loupeRadius / 2;
        } else {
            int vertical = gravity & 0xf0;
            if (vertical != 16) {
                int offset = loupeRadius / 2;
            }
        }

        this.gravity = gravity;
    }

    public void setZoomFactor(int factor) {
        zoomFactor = factor;
    }

    public void setRadius(int radius) {
        // The radius argument is taken in dp and converted to pixels.
        loupeRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, getResources().getDisplayMetrics());
        setGravity(gravity);
    }

    public void setBrushRadius(int radius) {
        brushRadius = radius;
        // The snapshot stroke is twice the radius wide while the on-screen preview is one radius
        // wide.
        snapshotPaint.setStrokeWidth(radius * 2);
        previewPaint.setStrokeWidth(radius);
    }
}
