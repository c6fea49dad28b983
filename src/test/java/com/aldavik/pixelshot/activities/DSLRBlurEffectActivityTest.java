/*
 * Exercises the DSLR blur screen on a synthetic picture: a red disc with dark lines, set on green
 * stripes, passed as PNG bytes in the "cropImage" extra. After OpenCV is loaded once for the
 * class, the test waits until the loading layout is hidden and the brush renderer holds a mask. It
 * then measures mean per-channel differences from the source over chosen squares, where a small
 * value means the area stayed sharp and a large one means it was blurred. A brush stroke given in
 * image coordinates is mapped into view coordinates, and the mask and the edited result are
 * checked. Apply then sends the framed picture on, and Back clears the screen's static state.
 */
package com.aldavik.pixelshot.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.aldavik.pixelshot.PixelShotApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DSLRBlurEffectActivityTest {
    /**
     * The disc is centred at (120, 120) with radius 70. The square at (100, 100) of side 40 lies
     * inside it, while the corner squares at (5, 5) and (205, 205) lie wholly outside: their
     * nearest corners to the centre are about 120 px away.
     */
    private static final int SIZE = 240;

    @BeforeClass
    public static void loadOpenCv() {
        // The home screen loads OpenCV at start; this screen is opened directly here.
        assertTrue(OpenCVLoader.initDebug());
    }

    /** A red disc with dark lines on it, on a background of narrow light and darker green stripes. */
    private static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // Stripes 4 px wide alternate between darker and lighter green, with a period of 8 px;
        // blurring averages them, so the background changes a lot.
        for (int x = 0; x < SIZE; x += 4) {
            paint.setColor(x % 8 == 0 ? Color.rgb(150, 170, 150) : Color.rgb(210, 230, 210));
            canvas.drawRect(x, 0, x + 4, SIZE, paint);
        }
        paint.setColor(Color.rgb(220, 30, 30));
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, 70, paint);
        paint.setColor(Color.rgb(90, 0, 0));
        for (int y = 60; y < 180; y += 8) {
            canvas.drawRect(80, y, 160, y + 2, paint);
        }
        return bitmap;
    }

    /** Mean absolute RGB difference of the two bitmaps over a square. */
    private static double difference(Bitmap a, Bitmap b, int x0, int y0, int size) {
        // The absolute differences of R, G and B are summed over the square and divided by 3 *
        // size * size, giving a mean per channel from 0 to 255. For example, if every channel is
        // 30 off, the result is 30.
        long sum = 0;
        for (int y = y0; y < y0 + size; y++) {
            for (int x = x0; x < x0 + size; x++) {
                int p = a.getPixel(x, y), q = b.getPixel(x, y);
                sum += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q)) + Math.abs(Color.blue(p) - Color.blue(q));
            }
        }
        return sum / (3.0 * size * size);
    }

    private static void waitForBlur(DSLRBlurEffectActivity activity) throws InterruptedException {
        // Up to 3000 rounds, each running 50 ms of the looper and sleeping 20 ms of real time. All
        // three conditions must hold at once, since the mask can exist before the result is shown.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (activity.loadingLayout.getVisibility() == View.GONE && activity.brushRenderer != null && activity.brushRenderer.resultBitmap != null) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("blur did not finish");
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event uses the same down and event time and is recycled once dispatched, because the
        // view handles it synchronously.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // BrushView collects the stroke's points as it draws.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    @Config(qualifiers = "w200dp") // narrower than the photo, so it is scaled down to fit
    public void keepsTheFigureSharpBlursTheBackgroundFollowsTheBrushSendsThePictureAndGoesBack() throws Exception {
        Bitmap source = picture();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent intent = new Intent().putExtra("cropImage", png.toByteArray());
        DSLRBlurEffectActivity activity = Robolectric.buildActivity(DSLRBlurEffectActivity.class, intent).setup().get();
        waitForBlur(activity);

        Bitmap result = ((BitmapDrawable) activity.blurImage.getDrawable()).getBitmap();
        // The result keeps the full 240 px width even though the 200dp screen shows it scaled
        // down.
        assertEquals(SIZE, result.getWidth());
        assertTrue("figure sharp", difference(result, source, 100, 100, 40) < 5);
        assertTrue("background blurred", difference(result, source, 5, 5, 30) > 20);
        assertTrue("corner stripes blurred", difference(result, source, 205, 205, 30) > 20);

        // Edit Blur, "keep sharp" brush, one stroke down the left background.
        activity.effectLabel.performClick();
        activity.editBlurButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, activity.brushView.getVisibility());
        Matrix toView = activity.brushView.getImageMatrix();
        // Image-space points at x = 20, running down from y = 20 to 110, lie in the left
        // background, since the disc starts at x = 50. The image matrix moves them into the scaled
        // view's touch coordinates.
        float[] stroke = {20, 20, 20, 50, 20, 80, 20, 110};
        toView.mapPoints(stroke);
        touch(activity.brushView, MotionEvent.ACTION_DOWN, stroke[0], stroke[1]);
        for (int i = 2; i < stroke.length; i += 2) {
            touch(activity.brushView, MotionEvent.ACTION_MOVE, stroke[i], stroke[i + 1]);
        }
        touch(activity.brushView, MotionEvent.ACTION_UP, stroke[6], stroke[7]);
        waitForBlur(activity);

        Bitmap mask = activity.brushRenderer.resultBitmap;
        // The mask is white where the stroke asked to keep the picture sharp. (60, 60) is about 85
        // px from the centre, outside the disc and off the stroke, so it stays black.
        assertEquals(Color.WHITE, mask.getPixel(20, 60));
        assertEquals(Color.BLACK, mask.getPixel(60, 60));
        Bitmap edited = ((BitmapDrawable) activity.blurImage.getDrawable()).getBitmap();
        // A 6 px square on the stroke now matches the source, while a 12 px square at x = 50
        // beside it still differs from it.
        assertTrue("stroke made sharp", difference(edited, source, 17, 50, 6) < 5);
        assertTrue("background beside it still blurred", difference(edited, source, 50, 50, 12) > 20);

        activity.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Done leaves brush mode first; Apply then starts the photo editor with the framed picture
        // as PNG bytes in "frameBitmap".
        activity.applyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoEditPixelShotActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("dslr_effect_creation", PixelShotApp.creationType);
        byte[] frame = next.getByteArrayExtra("frameBitmap");
        Bitmap sent = BitmapFactory.decodeByteArray(frame, 0, frame.length);
        assertNotNull(sent);
        // The sent bitmap has the capture layout's size, and its square shape shows no bands were
        // added around the square photo.
        assertEquals(activity.captureLayout.getWidth(), sent.getWidth());
        assertEquals(activity.captureLayout.getHeight(), sent.getHeight());
        assertEquals("the photo's square shape, no bands", sent.getWidth(), sent.getHeight());

        // Back clears the screen's static state.
        activity.backButton.performClick();
        // touchPoints and savedBitmap are static, so they outlive the activity unless Back empties
        // them.
        assertTrue(DSLRBlurEffectActivity.touchPoints.isEmpty());
        assertNull(DSLRBlurEffectActivity.savedBitmap);
        assertTrue(activity.isFinishing());
    }
}
