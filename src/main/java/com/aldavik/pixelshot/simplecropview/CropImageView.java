/*
 * State is shared through public fields: updateMatrix derives matrix and imageRect from bitmap,
 * angle and the flip factors; onDraw paints with them; touch handling edits frameRect within
 * imageRect. Any change to how the picture fits needs updateMatrix followed by invalidate, as
 * setImageBitmap, rotate and onSizeChanged do. Flip fields set directly take effect only at the
 * next such call. Nothing is fitted until the view has a size, so a bitmap given before layout is
 * fitted in onSizeChanged.
 */
package com.aldavik.pixelshot.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture turned by a multiple of 90 degrees and mirrored by the flip factors, fitted in
 * the view, with a crop frame over it. The frame keeps the chosen ratio (or is free), can be
 * moved, and resized from its corners. getCroppedBitmap cuts the frame out of the full-size
 * picture.
 */
public class CropImageView extends View {
    /**
     * Quarter-turn steps; rotate adds the value to angle, so the negative ones turn the other way.
     */
    public enum RotateDegrees {
        ROTATE_90D(90),
        ROTATE_180D(180),
        ROTATE_270D(270),
        ROTATE_M90D(-90),
        ROTATE_M180D(-180),
        ROTATE_M270D(-270);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The part of the frame a gesture started on, which decides whether a drag moves the frame,
     * resizes it or does nothing.
     */
    private enum TouchArea {OUT_OF_BOUNDS, CENTER, LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM}

    /** 1, or -1 to mirror left to right. */
    public int flipHorizontal = 1;
    /** 1, or -1 to mirror top to bottom. */
    public int flipVertical = 1;
    /**
     * Degrees, always a multiple of 90 between -270 and 270, because Java's % keeps the sign. For
     * example, 270 plus 180 gives 450 % 360 = 90.
     */
    public float angle = 0;
    public Bitmap bitmap;
    /** Width and height of the ratio; 0 for a free frame. */
    public int ratioX = 0;
    public int ratioY = 0;
    public final Matrix matrix = new Matrix();
    /** Where the turned picture is drawn, in view coordinates. */
    public RectF imageRect = new RectF();
    /**
     * The crop frame in view coordinates. It is rebuilt whenever imageRect changes, and drags keep
     * it inside imageRect.
     */
    public RectF frameRect = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle diameter in pixels. It is also the padding around the fitted picture and, times 1.5,
     * the touch radius of a corner.
     */
    private final float handleSize;
    private final float minFrameSize;
    private TouchArea touchArea = TouchArea.OUT_OF_BOUNDS;
    /**
     * The touch position of the previous event, updated on every event, so a CENTER drag moves by
     * the step since that event.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // For example, density 2 gives handles of 32 px and a minimum frame side of 80 px.
        handleSize = 16 * density;
        minFrameSize = 40 * density;
        overlayPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateMatrix();
        invalidate();
    }

    /** A frame of width:height; the frame is made anew, as large as fits, in the middle. */
    public void setCustomRatio(int width, int height) {
        ratioX = width;
        ratioY = height;
        // imageRect is used as it stands: before layout it is empty, so the frame stays empty
        // until updateMatrix sees a new rectangle and fits the frame again.
        frameRect = fitFrame(imageRect);
        invalidate();
    }

    public void setFreeRatio() {
        ratioX = 0;
        ratioY = 0;
        // A free frame starts out as the whole picture.
        frameRect = new RectF(imageRect);
        invalidate();
    }

    public void rotate(RotateDegrees degrees) {
        // For example, an angle of -90 with ROTATE_M270D gives -360 % 360 = 0.
        angle = (angle + degrees.getValue()) % 360;
        updateMatrix();
        invalidate();
    }

    private boolean isTurnedSideways() {
        // abs is applied first because angle may be negative; -90 and 270 both count as sideways.
        return Math.abs(angle) % 180 == 90;
    }

    /**
     * Fits the turned and mirrored picture in the view again. When the picture's rectangle
     * changes (a turn), the frame is made anew.
     */
    public void updateMatrix() {
        // Without a bitmap or a measured size there is nothing to fit; onSizeChanged calls this
        // again once a size exists.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A sideways turn swaps the picture's width and height for the fit.
        float width = isTurnedSideways() ? bitmap.getHeight() : bitmap.getWidth();
        float height = isTurnedSideways() ? bitmap.getWidth() : bitmap.getHeight();
        float padding = handleSize;
        // The fitted picture leaves handleSize free on every side, so the corner handles stay
        // inside the view. For example, a 400x300 view with handleSize 32 and a 1000x500 bitmap
        // gives min(336/1000, 236/500) = 0.336.
        float scale = Math.min((getWidth() - 2 * padding) / width, (getHeight() - 2 * padding) / height);
        matrix.reset();
        // Post-concatenation applies the steps in this order: centre the bitmap on the origin,
        // turn it, scale it (a negative factor mirrors), then move it to the view's centre.
        // Turning and mirroring therefore happen about the picture's middle.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(angle);
        matrix.postScale(flipHorizontal * scale, flipVertical * scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        // The bitmap's bounds mapped through the matrix give its bounding box on screen, so left
        // stays below right even when the picture is mirrored.
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        // The frame survives calls that produce the same rectangle, such as a mirror or a
        // 180-degree turn; any new rectangle resets the frame.
        if (!rect.equals(imageRect)) {
            imageRect = rect;
            frameRect = fitFrame(imageRect);
        }
    }

    private RectF fitFrame(RectF bounds) {
        // A zero or negative ratio means a free frame covering the whole bounds.
        if (ratioX <= 0 || ratioY <= 0) {
            return new RectF(bounds);
        }
        // Width first, then height if width does not fit. For 16:9 in a 300x300 rectangle the
        // frame is 300 by 168.75. For 9:16 the height would be 533, so the height becomes 300 and
        // the width 168.75.
        float ratio = ratioX / (float) ratioY;
        float width = bounds.width();
        float height = width / ratio;
        if (height > bounds.height()) {
            height = bounds.height();
            width = height * ratio;
        }
        return new RectF(bounds.centerX() - width / 2, bounds.centerY() - height / 2, bounds.centerX() + width / 2, bounds.centerY() + height / 2);
    }

    /** The part of the full-size picture (turned and mirrored) under the frame. */
    public Bitmap getCroppedBitmap() {
        // Returns null without a bitmap or before the picture is fitted, since the scale below
        // divides by imageRect's width.
        if (bitmap == null || imageRect.width() <= 0) {
            return null;
        }
        Matrix transform = new Matrix();
        // The same turn and mirror as the display matrix, without the view scale. createBitmap
        // moves the result back to the origin, so the turned bitmap has imageRect's shape at full
        // size.
        transform.postRotate(angle);
        transform.postScale(flipHorizontal, flipVertical);
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transform, true);
        // Full-size pixels per view pixel; for example, a turned bitmap 1000 wide shown 336 wide
        // gives about 2.98.
        float scale = turned.getWidth() / imageRect.width();
        // The frame's offset from imageRect, scaled and clamped, so the cut always lies inside the
        // turned bitmap and is at least 1x1 even after rounding.
        int left = clamp(Math.round((frameRect.left - imageRect.left) * scale), 0, turned.getWidth() - 1);
        int top = clamp(Math.round((frameRect.top - imageRect.top) * scale), 0, turned.getHeight() - 1);
        int width = clamp(Math.round(frameRect.width() * scale), 1, turned.getWidth() - left);
        int height = clamp(Math.round(frameRect.height() * scale), 1, turned.getHeight() - top);
        return Bitmap.createBitmap(turned, left, top, width, height);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the rectangle makes updateMatrix treat the result as new and fit the frame
        // again, even if the picture lands on the same rectangle.
        imageRect = new RectF();
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // The same matrix that produced imageRect, so the picture and the rectangle line up.
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        Path outside = new Path();
        // Even-odd filling of the two rectangles shades only the area between them, so the inside
        // of the frame stays clear.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(imageRect, Path.Direction.CW);
        outside.addRect(frameRect, Path.Direction.CW);
        canvas.drawPath(outside, overlayPaint);
        canvas.drawRect(frameRect, framePaint);
        float r = handleSize / 2;
        canvas.drawCircle(frameRect.left, frameRect.top, r, handlePaint);
        canvas.drawCircle(frameRect.right, frameRect.top, r, handlePaint);
        canvas.drawCircle(frameRect.left, frameRect.bottom, r, handlePaint);
        canvas.drawCircle(frameRect.right, frameRect.bottom, r, handlePaint);
    }

    /**
     * Corners are tested first, in this order. When the frame is small, the touch zones of two
     * corners overlap and the earlier one wins; only a touch away from all corners can move the
     * frame.
     */
    private TouchArea findTouchArea(float x, float y) {
        if (near(x, y, frameRect.left, frameRect.top)) {
            return TouchArea.LEFT_TOP;
        }
        if (near(x, y, frameRect.right, frameRect.top)) {
            return TouchArea.RIGHT_TOP;
        }
        if (near(x, y, frameRect.left, frameRect.bottom)) {
            return TouchArea.LEFT_BOTTOM;
        }
        if (near(x, y, frameRect.right, frameRect.bottom)) {
            return TouchArea.RIGHT_BOTTOM;
        }
        if (frameRect.contains(x, y)) {
            return TouchArea.CENTER;
        }
        return TouchArea.OUT_OF_BOUNDS;
    }

    private boolean near(float x, float y, float px, float py) {
        // A corner answers to touches within 1.5 handle sizes, for example 48 px at density 2.
        return Math.hypot(x - px, y - py) <= handleSize * 1.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The area is chosen once per gesture; a drag that starts outside the frame does
                // nothing until the next touch down.
                touchArea = findTouchArea(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchArea == TouchArea.CENTER) {
                    // The step since the previous event, from the lastX and lastY stored at the
                    // end of the last call.
                    moveFrame(x - lastX, y - lastY);
                } else if (touchArea != TouchArea.OUT_OF_BOUNDS) {
                    resizeFrame(x, y);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchArea = TouchArea.OUT_OF_BOUNDS;
                break;
        }
        lastX = x;
        lastY = y;
        // Always true, so the view receives the whole gesture.
        return true;
    }

    private void moveFrame(float dx, float dy) {
        // The step is clamped so the frame stays inside imageRect. For example, with the frame's
        // left edge 10 px inside the picture, dx can go no lower than -10.
        dx = Math.max(imageRect.left - frameRect.left, Math.min(imageRect.right - frameRect.right, dx));
        dy = Math.max(imageRect.top - frameRect.top, Math.min(imageRect.bottom - frameRect.bottom, dy));
        frameRect.offset(dx, dy);
    }

    /** Moves the dragged corner; the opposite corner stays, and a set ratio is kept. */
    private void resizeFrame(float x, float y) {
        // The sides of the dragged corner; the opposite corner is the anchor, which stays put.
        boolean left = touchArea == TouchArea.LEFT_TOP || touchArea == TouchArea.LEFT_BOTTOM;
        boolean top = touchArea == TouchArea.LEFT_TOP || touchArea == TouchArea.RIGHT_TOP;
        float anchorX = left ? frameRect.right : frameRect.left;
        float anchorY = top ? frameRect.bottom : frameRect.top;
        // The room from the anchor to the picture's edge in the direction of the drag.
        float maxWidth = left ? anchorX - imageRect.left : imageRect.right - anchorX;
        float maxHeight = top ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        // The distance from the anchor on each axis, capped at the room and then raised to
        // minFrameSize. Taking the absolute value means a drag past the anchor does not turn the
        // frame inside out.
        float width = Math.max(minFrameSize, Math.min(maxWidth, Math.abs(x - anchorX)));
        float height = Math.max(minFrameSize, Math.min(maxHeight, Math.abs(y - anchorY)));
        // With a set ratio the width decides the height; if that height has no room, the height is
        // capped and the width is worked out from it. For example, at 2:1 with width 200 and
        // maxHeight 80, the height of 100 becomes 80 and the width 160.
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / (float) ratioY;
            height = width / ratio;
            if (height > maxHeight) {
                height = maxHeight;
                width = height * ratio;
            }
        }
        // The rectangle is built outward from the anchor, towards the dragged corner.
        frameRect.set(left ? anchorX - width : anchorX, top ? anchorY - height : anchorY, left ? anchorX : anchorX + width, top ? anchorY : anchorY + height);
    }
}
