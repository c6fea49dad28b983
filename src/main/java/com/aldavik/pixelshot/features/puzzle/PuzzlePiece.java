/*
 * Paints one collage picture into an area outline through a bitmap shader, so the outline itself
 * clips the picture. The drawable must be a BitmapDrawable, or getBitmap throws
 * ClassCastException.
 */
package com.aldavik.pixelshot.features.puzzle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * One picture of the collage. Its drawable (a BitmapDrawable) fills its area, cropped about the
 * centre.
 */
public class PuzzlePiece {
    public Drawable drawable;

    public PuzzlePiece(Drawable drawable) {
        this.drawable = drawable;
    }

    public Bitmap getBitmap() {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /** Draws the picture into the area outline, its corners rounded by radian. */
    public void draw(Canvas canvas, Path area, float radian) {
        Bitmap bitmap = getBitmap();
        RectF bounds = new RectF();
        area.computeBounds(bounds, true);
        // The larger ratio covers the area's bounding box, like a centre crop. Example: a 100x200
        // bitmap in 300x300 bounds scales by 3 to 300x600 and is centred, so 150 px is cut off at
        // the top and at the bottom.
        float scale = Math.max(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(bounds.centerX() - bitmap.getWidth() * scale / 2f, bounds.centerY() - bitmap.getHeight() * scale / 2f);
        // CLAMP stretches the edge pixels wherever the outline reaches past the scaled bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        if (radian > 0) {
            // Rounds every corner of the outline with a radius of radian pixels.
            paint.setPathEffect(new CornerPathEffect(radian));
        }
        canvas.drawPath(area, paint);
    }
}
