/*
 * Builds the outline Paths for the splash shape mode by index. All shapes share one 100 x 100 box,
 * so callers scale them with a single factor.
 */
package com.aldavik.pixelshot.features.splash;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * The shapes of the splash shape mode, each in a 100 x 100 box.
 */
public final class SplashShapes {
    public static final int COUNT = 5;

    private SplashShapes() {
    }

    public static Path path(int index) {
        Path path = new Path();
        switch (index) {
            case 1:
                path.addRoundRect(new RectF(5, 5, 95, 95), 12, 12, Path.Direction.CW);
                break;
            case 2:
                // a five-pointed star: outer radius 50, inner 20, first point up
                for (int i = 0; i < 10; i++) {
                    // Steps of 36 degrees alternate between outer and inner points. Starting at
                    // -90 degrees puts point 0 at (50, 0), because y grows downward, and point 1
                    // near (61.8, 33.8).
                    double angle = Math.PI / 5 * i - Math.PI / 2;
                    float radius = i % 2 == 0 ? 50 : 20;
                    float x = 50 + (float) (radius * Math.cos(angle));
                    float y = 50 + (float) (radius * Math.sin(angle));
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                path.close();
                break;
            case 3:
                path.moveTo(50, 2);
                path.lineTo(98, 95);
                path.lineTo(2, 95);
                path.close();
                break;
            case 4:
                path.moveTo(50, 0);
                path.lineTo(100, 50);
                path.lineTo(50, 100);
                path.lineTo(0, 50);
                path.close();
                break;
            // Index 0, and any index outside 1 to 4, gives the full circle touching all four
            // sides.
            default:
                path.addCircle(50, 50, 50, Path.Direction.CW);
                break;
        }
        return path;
    }
}
