/*
 * The contract DoodleView relies on to draw and rescale each item in picture pixels.
 */
package com.aldavik.pixelshot.features.doodle.core;

import android.graphics.Canvas;

/** One thing drawn on the doodle; it can be scaled about its own centre. */
public interface IDoodleItem {
    void setScale(float scale);

    float getScale();

    void draw(Canvas canvas);
}
