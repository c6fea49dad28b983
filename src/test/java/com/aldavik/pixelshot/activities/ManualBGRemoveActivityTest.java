/*
 * Robolectric tests of the manual background remover. open() paints a blue figure on a light
 * background, sends it as a JPEG under cropImage and polls until segmentation produces the hover
 * view. The tests then erase and restore strokes, undo and redo them, cycle the preview background
 * and save. They read EraseHoverView's static mask and cut-out bitmaps and the extras of the
 * screen started next. PixelShotApp.checkFrom picks that screen: the template route leads to the
 * template editor and the background route to the background editor.
 */
package com.aldavik.pixelshot.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.erase.EraseHoverView;

import com.aldavik.pixelshot.PixelShotApp;
import com.pixelshot.photovideoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ManualBGRemoveActivityTest {
    /**
     * Cut-out pixels are compared with this colour's blue channel using a tolerance, since JPEG
     * shifts it.
     */
    private static final int FIGURE = Color.rgb(30, 40, 150);

    /** A blue figure (head and body) on a plain light background, as the crop screen sends it. */
    private ManualBGRemoveActivity open(String checkFrom, Intent extras) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 260, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(235, 235, 225));
        Paint paint = new Paint();
        paint.setColor(FIGURE);
        // The head, centred at (100, 80) with radius 35, spans y 45 to 115; the body fills x 55 to
        // 145 and y 115 to 225. So (10, 10), (190, 250) and (20, 150) lie on the background and
        // (100, 170) on the body.
        canvas.drawCircle(100, 80, 35, paint);
        canvas.drawRoundRect(55, 115, 145, 225, 20, 20, paint);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        // Set before the activity is built, because it decides where Save leads.
        PixelShotApp.checkFrom = checkFrom;
        Intent intent = new Intent(extras).putExtra("cropImage", jpeg.toByteArray());
        ManualBGRemoveActivity activity = Robolectric.buildActivity(ManualBGRemoveActivity.class, intent).setup().get();
        // Up to 600 rounds of 50 ms looper time plus 20 ms real sleep, about 12 seconds in all,
        // give segmentation time to finish.
        for (int i = 0; i < 600 && activity.mHoverView == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertNotNull("segmentation done", activity.mHoverView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** A finger stroke across the figure's body, from (70, 170) to (130, 170) of the picture. */
    private static void stroke(EraseHoverView view) {
        float[] points = {70, 170, 90, 170, 110, 170, 130, 170};
        // Maps picture coordinates to view coordinates in place, so the stroke hits the same
        // pixels whatever the view's scale.
        view.bitmapToView.mapPoints(points);
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            long now = SystemClock.uptimeMillis();
            // The brush works cursorOffset pixels above the finger.
            MotionEvent event = MotionEvent.obtain(now, now, action, points[i], points[i + 1] + view.cursorOffset, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        long now = SystemClock.uptimeMillis();
        // The finger lifts at the last point, (130, 170), shifted by cursorOffset like the others.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, points[6], points[7] + view.cursorOffset, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
    }

    private static int maskAlpha(int x, int y) {
        // In the shared static mask, alpha 0 means erased and 255 means kept.
        return Color.alpha(EraseHoverView.maskBitmap.getPixel(x, y));
    }

    @Test
    public void cutsOutTheFigureErasesRestoresUndoesAndSaves() throws Exception {
        Intent extras = new Intent().putExtra("templateData", "[{\"name\":\"Love\"}]")
                .putExtra("templatePosition", 2).putExtra("downloadedTempPath", "/data/t/love");
        ManualBGRemoveActivity activity = open(RuntimeEnvironment.getApplication().getString(R.string.check_from_template), extras);
        EraseHoverView view = activity.mHoverView;
        // The hover view is placed inside imageSetLayout.
        assertEquals(activity.imageSetLayout, view.getParent());

        Bitmap cutOut = EraseHoverView.sourceBitmap;
        assertEquals(200, cutOut.getWidth());
        // The background corners and the area left of the body are fully transparent, while the
        // body and the head stay opaque.
        assertEquals(0, Color.alpha(cutOut.getPixel(10, 10)));
        assertEquals(0, Color.alpha(cutOut.getPixel(190, 250)));
        assertEquals(0, Color.alpha(cutOut.getPixel(20, 150)));
        int body = cutOut.getPixel(100, 170);
        assertEquals(255, Color.alpha(body));
        assertEquals(Color.blue(FIGURE), Color.blue(body), 12);
        assertEquals(255, Color.alpha(cutOut.getPixel(100, 80)));

        // Erase a stroke across the body: the mask opens there and undo becomes possible.
        activity.eraserView.performClick();
        stroke(view);
        assertEquals(0, maskAlpha(100, 170));
        assertEquals(255, maskAlpha(100, 80));
        assertTrue(activity.undoView.isEnabled());

        // Restore the same stroke, then undo the restore.
        activity.unEraserView.performClick();
        stroke(view);
        assertEquals(255, maskAlpha(100, 170));
        // Undo reverts only the restore, so the erase stays and redo becomes available.
        activity.undoView.performClick();
        assertEquals(0, maskAlpha(100, 170));
        assertTrue(activity.redoView.isEnabled());

        activity.saveView.performClick();
        // Idled so the save finishes and the next screen is started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemplateEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("templatePosition", -1));
        assertEquals("/data/t/love", next.getStringExtra("downloadedTempPath"));
        assertTrue(next.getStringExtra("templateData").contains("\"name\":\"Love\""));
        // The PNG keeps transparency, so the saved image shows the background and the erased body
        // at alpha 0 and the head as opaque.
        File png = new File(next.getStringExtra("saveManualErase"));
        assertTrue(png.getName().endsWith(".png"));
        byte[] bytes = java.nio.file.Files.readAllBytes(png.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(0, Color.alpha(saved.getPixel(10, 10)));
        assertEquals(0, Color.alpha(saved.getPixel(100, 170)));
        assertEquals(255, Color.alpha(saved.getPixel(100, 80)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void redoBackgroundColoursAndBackgroundRoute() throws Exception {
        Intent extras = new Intent().putExtra("templateData", "[]").putExtra("templatePosition", 5)
                .putExtra("bannerPhoto", "/data/b/sea.jpg");
        ManualBGRemoveActivity activity = open(RuntimeEnvironment.getApplication().getString(R.string.check_from_background), extras);
        EraseHoverView view = activity.mHoverView;
        // There is nothing to undo before the first stroke.
        assertFalse(view.canUndo());

        // With no tool chosen, the stroke erases, as the redo check below confirms.
        stroke(view);
        activity.undoView.performClick();
        assertEquals(255, maskAlpha(100, 170));
        // One stroke is a single step: undoing it restores the mask and disables undo, and redoing
        // it reopens the mask and disables redo.
        assertFalse(activity.undoView.isEnabled());
        activity.redoView.performClick();
        assertEquals(0, maskAlpha(100, 170));
        assertFalse(activity.redoView.isEnabled());

        // The preview background goes white, black, then back to the checkerboard.
        activity.colorBgView.performClick();
        assertEquals(Color.WHITE, ((ColorDrawable) activity.imageSetLayout.getBackground()).getColor());
        activity.colorBgView.performClick();
        assertEquals(Color.BLACK, ((ColorDrawable) activity.imageSetLayout.getBackground()).getColor());
        activity.colorBgView.performClick();
        assertTrue(activity.imageSetLayout.getBackground() instanceof BitmapDrawable);

        activity.saveView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The background route carries templatePosition and bannerPhoto on, sends bannerPosition
        // 0, and passes the incoming templateData as backgroundArray.
        assertEquals(BackgroundEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("templatePosition", -1));
        assertEquals(0, next.getIntExtra("bannerPosition", -1));
        assertEquals("/data/b/sea.jpg", next.getStringExtra("bannerPhoto"));
        assertEquals("[]", next.getStringExtra("backgroundArray"));
        assertTrue(new File(next.getStringExtra("saveManualErase")).isFile());
    }
}
