/*
 * Robolectric test that a two-finger spread handled by ImageTouchListener switches an ImageView to
 * matrix scaling and doubles its scale. The fingers start 100 px apart at x 150 and 250, then move
 * to x 100 and 300, which is 200 px apart. The x scale must therefore be twice the fit-centre
 * scale of the 100 px bitmap in the 400 px view.
 */
package app.ui.touch;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImageTouchListenerTest {
    @Test
    public void twoFingersSpreadingToTwiceTheirDistanceScaleTheImageTwice() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 400, 400);
        ImageTouchListener listener = new ImageTouchListener();
        long t = SystemClock.uptimeMillis();
        listener.onTouch(view, event(t, MotionEvent.ACTION_DOWN, 150, 200));
        // Pointer index 1 is shifted into the action's index bits, which marks the second finger
        // as the one that went down.
        listener.onTouch(view, event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 200, 250, 200));
        listener.onTouch(view, event(t, MotionEvent.ACTION_MOVE, 100, 200, 300, 200));

        assertEquals(ImageView.ScaleType.MATRIX, view.getScaleType());
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        Matrix start = new Matrix();
        // Fitting 100x100 into 400x400 with CENTER gives a starting scale of 4, so the expected
        // scale after the spread is 8.
        start.setRectToRect(new android.graphics.RectF(0, 0, 100, 100), new android.graphics.RectF(0, 0, 400, 400), Matrix.ScaleToFit.CENTER);
        float[] startValues = new float[9];
        start.getValues(startValues);
        assertEquals(startValues[Matrix.MSCALE_X] * 2, values[Matrix.MSCALE_X], 0.01f);
    }

    private static MotionEvent event(long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Pointer ids equal their indices; x and y precision are 1 and every other field is 0.
        return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
