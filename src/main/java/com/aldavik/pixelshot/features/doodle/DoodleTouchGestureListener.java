/*
 * Turns touch events on a DoodleView into strokes and scaling. Points go through
 * doodleView.toPicture, so strokes are stored in picture pixels. currentPath is non-null only
 * while one finger is drawing; a second finger ends that stroke and switches to scaling, measured
 * against the finger gap and item scale recorded when that finger went down.
 */
package com.aldavik.pixelshot.features.doodle;

import android.view.MotionEvent;

import com.aldavik.pixelshot.features.doodle.core.IDoodleItem;

/**
 * Touches on the doodle: one finger draws a stroke, which becomes the selected item; two fingers
 * scale the selected item when the params allow it.
 */
public class DoodleTouchGestureListener {
    public final DoodleView doodleView;
    public final boolean supportScaleItem;
    public IDoodleItem mSelectedItem;
    private DoodlePath currentPath;
    private float startDistance;
    private float startScale;

    public DoodleTouchGestureListener(DoodleView doodleView, boolean supportScaleItem) {
        this.doodleView = doodleView;
        this.supportScaleItem = supportScaleItem;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] point = doodleView.toPicture(event.getX(), event.getY());
                // The brush size arrives in picture pixels, so the stroke appears brushSize view
                // pixels wide at the current fit.
                currentPath = new DoodlePath(doodleView.getColor(), doodleView.getBrushSize());
                currentPath.path.moveTo(point[0], point[1]);
                doodleView.addItem(currentPath);
                mSelectedItem = currentPath;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                if (supportScaleItem && mSelectedItem != null && event.getPointerCount() >= 2) {
                    startDistance = distance(event);
                    startScale = mSelectedItem.getScale();
                    // Ends drawing, so the moves that follow scale the item instead of adding
                    // points to the stroke.
                    currentPath = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    float[] point = doodleView.toPicture(event.getX(), event.getY());
                    currentPath.path.lineTo(point[0], point[1]);
                } else if (supportScaleItem && mSelectedItem != null && event.getPointerCount() >= 2 && startDistance > 0) {
                    // Example: fingers 100 px apart at the start with scale 1, now 150 px apart,
                    // give scale 1.5. The startDistance > 0 check avoids dividing by zero when
                    // both fingers started on the same spot.
                    mSelectedItem.setScale(startScale * distance(event) / startDistance);
                }
                doodleView.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentPath = null;
                doodleView.invalidate();
                break;
        }
        // Returning true for ACTION_DOWN makes the view keep receiving the rest of the gesture.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
