/*
 * Sets a Paint up for one doodle stroke, either as a solid colour or as the bitmap tiled in both
 * directions as a shader. Which of the two fields counts depends only on whether bitmap is null.
 */
package com.aldavik.pixelshot.features.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

/** The brush: a plain colour, or a picture repeated under the stroke. */
public class DoodleColor {
    public final int color;
    public final Bitmap bitmap;

    public DoodleColor(int color) {
        this.color = color;
        this.bitmap = null;
    }

    public DoodleColor(Bitmap bitmap) {
        this.color = 0;
        this.bitmap = bitmap;
    }

    public void config(Paint paint) {
        if (bitmap != null) {
            // Full alpha, so the shader's pixels are drawn at their own opacity.
            paint.setColor(0xFFFFFFFF);
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        } else {
            paint.setShader(null);
            paint.setColor(color);
        }
    }
}
