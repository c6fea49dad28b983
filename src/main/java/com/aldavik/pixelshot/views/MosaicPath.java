/*
 * Pairs a path with its own paint, so each stroke is redrawn as it first looked even after the
 * brush changes.
 */
package com.aldavik.pixelshot.views;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One brush stroke: its path and the paint it was drawn with.
 */
public class MosaicPath {
    public Path path;
    public Paint paint;

    public MosaicPath(Path path, Paint paint) {
        this.path = path;
        this.paint = paint;
    }
}
