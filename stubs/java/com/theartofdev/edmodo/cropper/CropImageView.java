// Stand-in for the Android Image Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper),
// which is not served here: only the members PhotoCropActivity calls. It shows the image fitted to
// the view, a crop frame (free or locked to an aspect ratio) that a finger moves or resizes by a
// corner, and crops the real pixels under the frame.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The outcome of getCroppedImageAsync: the cropped bitmap. */
    public static class CropResult {
        private final Bitmap bitmap;

        /**
         * Only the bitmap is carried here; the library's CropResult also reports the source URI,
         * saved URI, error, crop points, rectangle, rotation and sample size.
         */
        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private Bitmap bitmap;
    private OnCropImageCompleteListener listener;
    private int aspectRatioX = 1, aspectRatioY = 1;
    private boolean fixedAspectRatio;
    /** The crop frame, in bitmap pixels. */
    private final RectF cropRect = new RectF();
    private final Matrix imageMatrix = new Matrix();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint();
    /** 0 none, 1 move, 2..5 the corner held: left-top, right-top, right-bottom, left-bottom. */
    private int dragMode;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropRect();
        invalidate();
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /** Locks the frame to x:y and fits the largest such frame in the middle of the image. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        setFixedAspectRatio(true);
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetCropRect();
        invalidate();
    }

    /** Back to a free frame (ratio 1:1, not locked) over the whole image. */
    public void clearAspectRatio() {
        aspectRatioX = 1;
        aspectRatioY = 1;
        setFixedAspectRatio(false);
    }

    /** Crops the pixels under the frame and hands them to the listener from the view's queue. */
    public void getCroppedImageAsync() {
        // Unlike the library, which crops on a background task, the crop runs on the UI thread
        // when this posted runnable runs, so a large frame holds up the UI for that time.
        post(new Runnable() {
            @Override
            public void run() {
                Bitmap cropped = null;
                if (bitmap != null) {
                    int left = Math.max(0, Math.round(cropRect.left));
                    int top = Math.max(0, Math.round(cropRect.top));
                    int width = Math.min(bitmap.getWidth() - left, Math.max(1, Math.round(cropRect.width())));
                    int height = Math.min(bitmap.getHeight() - top, Math.max(1, Math.round(cropRect.height())));
                    cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
                }
                if (listener != null) {
                    listener.onCropImageComplete(CropImageView.this, new CropResult(cropped));
                }
            }
        });
    }

    private void resetCropRect() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (!fixedAspectRatio) {
            cropRect.set(0, 0, w, h);
            return;
        }
        float ratio = (float) aspectRatioX / aspectRatioY;
        float cw = w, ch = w / ratio;
        if (ch > h) {
            ch = h;
            cw = h * ratio;
        }
        cropRect.set((w - cw) / 2f, (h - ch) / 2f, (w + cw) / 2f, (h + ch) / 2f);
    }

    /** Image pixels to view pixels: the image fitted to the view and centred. */
    private float updateImageMatrix() {
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        return scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        updateImageMatrix();
        canvas.drawBitmap(bitmap, imageMatrix, null);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF frame = new RectF(cropRect);
        imageMatrix.mapRect(image);
        imageMatrix.mapRect(frame);
        canvas.drawRect(image.left, image.top, image.right, frame.top, dimPaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, dimPaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float scale = updateImageMatrix();
        Matrix toBitmap = new Matrix();
        imageMatrix.invert(toBitmap);
        float[] p = {event.getX(), event.getY()};
        toBitmap.mapPoints(p);
        switch (event.getActionMasked()) {
            // Only the four corners or the inside can be grabbed; the library's crop window can
            // also be resized by dragging any of its edges.
            case MotionEvent.ACTION_DOWN:
                float touch = 24 * getResources().getDisplayMetrics().density / scale;
                float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                        {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
                dragMode = cropRect.contains(p[0], p[1]) ? 1 : 0;
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(p[0] - corners[i][0]) < touch && Math.abs(p[1] - corners[i][1]) < touch) {
                        dragMode = 2 + i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 1) {
                    float dx = Math.max(-cropRect.left, Math.min(bitmap.getWidth() - cropRect.right, p[0] - lastX));
                    float dy = Math.max(-cropRect.top, Math.min(bitmap.getHeight() - cropRect.bottom, p[1] - lastY));
                    cropRect.offset(dx, dy);
                } else if (dragMode >= 2) {
                    moveCorner(dragMode - 2, p[0], p[1], 24 * getResources().getDisplayMetrics().density / scale);
                }
                invalidate();
                break;
            default:
                dragMode = 0;
                break;
        }
        lastX = p[0];
        lastY = p[1];
        return true;
    }

    /** Puts the held corner at (x, y) within the image, the opposite corner staying put. */
    private void moveCorner(int corner, float x, float y, float minSize) {
        float ax = corner == 0 || corner == 3 ? cropRect.right : cropRect.left;
        float ay = corner == 0 || corner == 1 ? cropRect.bottom : cropRect.top;
        float w = Math.max(minSize, Math.abs(x - ax));
        float h = Math.max(minSize, Math.abs(y - ay));
        float maxW = corner == 0 || corner == 3 ? ax : bitmap.getWidth() - ax;
        float maxH = corner == 0 || corner == 1 ? ay : bitmap.getHeight() - ay;
        w = Math.min(w, maxW);
        h = Math.min(h, maxH);
        if (fixedAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float left = corner == 0 || corner == 3 ? ax - w : ax;
        float top = corner == 0 || corner == 1 ? ay - h : ay;
        cropRect.set(left, top, left + w, top + h);
    }
}
