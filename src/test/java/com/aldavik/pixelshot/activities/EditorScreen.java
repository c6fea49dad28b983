/*
 * Test helpers for the photo editor: picture() paints a known four-colour bitmap, and open() hands
 * it to the editor activity as a JPEG. The other methods tap tool rows, draw touch strokes and
 * compare colours. Robolectric's main looper is paused, so every action is followed by idle(),
 * which advances looper time until posted work has run. A test must call open() first, because
 * open() also installs the inline task executor that the later steps rely on.
 */
package com.aldavik.pixelshot.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.PixelShotApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/**
 * Opens the photo editor the way its three callers do (a JPEG of the picture as "frameBitmap",
 * after logEvent of the creation type) and works its views. Tasks run their background part
 * inline; their results come through the main looper.
 */
public final class EditorScreen {
    /**
     * The picture is W by H pixels, so each quadrant is 120 by 60.
     */
    public static final int W = 240;
    public static final int H = 120;
    public static final int RED = Color.rgb(220, 40, 40);
    public static final int GREEN = Color.rgb(40, 200, 60);
    public static final int BLUE = Color.rgb(40, 60, 220);
    public static final int YELLOW = Color.rgb(230, 220, 40);
    /** Positions in the tool list. */
    public static final int CROP = 0, ADJUST = 1, FILTER = 2, OVERLAY = 3, FIT = 6, BLUR = 7, SPLASH = 8, MOSAIC = 9, BEAUTY = 10;

    private EditorScreen() {
    }

    /** Red, green / blue, yellow quadrants. */
    public static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {RED, GREEN, BLUE, YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // Multiplication runs before division, so for i = 3 (yellow) x = 1 * 240 / 2 = 120 and
            // y = 1 * 120 / 2 = 60, giving the lower-right rectangle 120..240 by 60..120.
            int x = (i % 2) * W / 2;
            int y = (i / 2) * H / 2;
            canvas.drawRect(x, y, x + W / 2, y + H / 2, paint);
        }
        return bitmap;
    }

    public static PhotoEditPixelShotActivity open(String creationType) {
        // Installed before the activity is built, so tasks it starts while being created already
        // run their background step on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PixelShotApp.getInstance().logEvent(creationType);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 JPEG is lossy, so the editor sees colours near the constants rather than
        // equal to them; compare them with near() and a tolerance.
        picture().compress(Bitmap.CompressFormat.JPEG, 80, out);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditPixelShotActivity.class);
        intent.putExtra("frameBitmap", out.toByteArray());
        PhotoEditPixelShotActivity activity = Robolectric.buildActivity(PhotoEditPixelShotActivity.class, intent).setup().get();
        // Gives posted task results and delayed setup work 1.5 seconds of looper time before the
        // activity is handed back.
        idle(1500);
        return activity;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the row at the position of a list, scrolling it into view first. */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(100);
        // The holder is looked up only after the idle has let the list lay out the scrolled row;
        // without that idle it can come back null.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(500);
    }

    public static void tool(PhotoEditPixelShotActivity activity, int position) {
        RecyclerView list = activity.toolsRecycler;
        list.scrollToPosition(position);
        idle(100);
        ((app.adapters.EditingToolsAdapter.ToolViewHolder) list.findViewHolderForAdapterPosition(position)).wrapper.performClick();
        idle(1000);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(PhotoEditPixelShotActivity activity, String tag) {
        // Returns null if no fragment has the tag; a wrong T fails with ClassCastException only
        // where the caller assigns the result.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A finger drawn over the view from (x0, y0) to (x1, y1). */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart at tenths of the path: dragging from (0, 0) to (100, 50)
            // passes (10, 5), (20, 10) ... (100, 50), then lifts at 120 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        idle(100);
    }

    /** Whether the colours are within tolerance on each channel. */
    public static boolean near(int color, int expected, int tolerance) {
        // Alpha is ignored and the bound is inclusive, so near(c, c, 0) is true.
        return Math.abs(Color.red(color) - Color.red(expected)) <= tolerance
                && Math.abs(Color.green(color) - Color.green(expected)) <= tolerance
                && Math.abs(Color.blue(color) - Color.blue(expected)) <= tolerance;
    }

    public static int grey(int color) {
        // The weights sum to 1, so white stays 255; RED (220, 40, 40) gives 46.86 + 28.6 + 2.88 =
        // 78.34, rounded to 78.
        return Math.round(0.213f * Color.red(color) + 0.715f * Color.green(color) + 0.072f * Color.blue(color));
    }
}
