/*
 * Runs one long scenario on the photo editor under Robolectric. A white 400x400 JPEG is passed in,
 * then a sticker and a text are added, moved and edited through touch events and tool clicks. The
 * saved file is decoded to check the colours at the spots where they were placed on screen.
 * Helpers turn view points into touches and saved-picture pixels, find a tool by its EditMode in
 * the tools list, and move the main looper forward by fixed amounts. The fields activity and view
 * are set once the screen is built and are used by every helper, so no helper may run before that.
 */
package com.aldavik.pixelshot.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;
import com.aldavik.pixelshot.features.sticker.DrawableSticker;
import com.aldavik.pixelshot.features.sticker.Sticker;
import com.aldavik.pixelshot.features.sticker.TextSticker;
import com.aldavik.pixelshot.photoeditor.PhotoEditorView;
import com.pixelshot.photovideoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.wysaid.texUtils.TextureRenderer;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.adapters.EditingToolsAdapter;
import app.photo.editor.tools.EditMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sticker and text job of the photo editor: a sticker from the first tab is moved, flipped
 * and made half transparent, a text gets a font, a colour and a background, is edited by a double tap, and Save
 * writes a picture that holds both where they were placed.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditPixelShotActivityStickerTest {
    private PhotoEditPixelShotActivity activity;
    private PhotoEditorView view;

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Each event is stamped with the current uptime so that down, move and up form one gesture.
     * The event is recycled after dispatch, and the looper is moved 10 ms so posted work runs
     * before the next touch.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle(10);
    }

    /**
     * A down and an up at one point with no move between, so the editor sees a tap rather than a
     * drag; two of these in a row make the double tap.
     */
    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Scrolls to the position first because findViewHolderForAdapterPosition returns null for rows
     * that are not laid out. The 1000 ms idle lets the tool's panel open before the caller uses
     * it. Throws when no tool in the list has the given mode.
     */
    private void openTool(EditMode mode) {
        RecyclerView tools = activity.findViewById(R.id.rvConstraintTools);
        EditingToolsAdapter adapter = (EditingToolsAdapter) tools.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.tools.get(i).type == mode) {
                tools.scrollToPosition(i);
                idle(100);
                tools.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle(1000);
                return;
            }
        }
        throw new AssertionError("no tool " + mode);
    }

    /**
     * Sends only a down event at the given fraction of the bar's width and half its height; the
     * test relies on the bar taking its value from where it is touched.
     */
    private void slide(View bar, float fraction) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() * fraction, bar.getHeight() / 2f, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The picture's pixel under a point of the editor view. */
    private int savedPixel(Bitmap saved, float x, float y) {
        // The viewport is the rectangle of the view in which the picture is drawn, so a view point
        // is shifted to it and scaled by the picture's size over the viewport's. Example: a
        // viewport at x = 50 with width 300 over a 400-wide picture maps view x 200 to (200 - 50)
        // * 400 / 300 = 200.
        TextureRenderer.Viewport viewport = view.getGLSurfaceView().getRenderViewport();
        return saved.getPixel(Math.round((x - viewport.x) * saved.getWidth() / viewport.width),
                Math.round((y - viewport.y) * saved.getHeight() / viewport.height));
    }

    private static void assertColor(int expected, int actual) {
        // Each of red, green and blue may differ by up to 23, which leaves room for JPEG loss and
        // blending rounding; alpha is not compared.
        assertTrue(String.format("expected #%06X but was #%06X", expected & 0xFFFFFF, actual & 0xFFFFFF),
                Math.abs(Color.red(expected) - Color.red(actual)) < 24
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    @Test
    public void aMovedFlippedStickerAndAnEditedTextAreSavedWhereTheyWerePlaced() throws Exception {
        // Premium lets Save write the file without first showing a sheet, and the logged event
        // sets the creation type that Save works with.
        PixelShotApp.getInstance().preferenceStore.editor.putBoolean("isPremium", true).commit();
        PixelShotApp.getInstance().logEvent("dslr_effect_creation");
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The picture reaches the editor as JPEG bytes under frameBitmap; a flat white field at
        // quality 80 still decodes to near white.
        photo.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditPixelShotActivity.class)
                .putExtra("frameBitmap", jpeg.toByteArray());
        ActivityController<PhotoEditPixelShotActivity> controller = Robolectric.buildActivity(PhotoEditPixelShotActivity.class, intent).setup();
        activity = controller.get();
        // Gives the editor 2 s of looper time to load the picture before the view is looked up.
        idle(2000);
        view = activity.findViewById(R.id.photoEditorView);

        // Sticker tool, first tab (cat), first sticker: left half red, right half blue.
        openTool(EditMode.STICKER);
        RecyclerView tabs = activity.findViewById(R.id.recycler_tab_layout);
        // Thirteen sticker categories: the tab list and the pager must agree in count.
        assertEquals(13, tabs.getAdapter().getItemCount());
        tabs.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(500);
        ViewPager pager = activity.findViewById(R.id.sticker_viewPager);
        assertEquals(13, pager.getAdapter().getCount());
        RecyclerView grid = pager.getChildAt(0).findViewById(R.id.rv);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(100);
        // One click in the grid adds exactly one sticker.
        assertEquals(1, view.getStickers().size());
        Sticker sticker = view.getStickers().get(0);
        assertTrue(sticker instanceof DrawableSticker);

        // Drag it up and to the left, then flip it with its top-right icon.
        float dx = -view.getWidth() / 3f;
        float dy = -view.getHeight() / 3f;
        float cx = sticker.getMappedCenterPoint().x;
        float cy = sticker.getMappedCenterPoint().y;
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_MOVE, cx + dx / 2, cy + dy / 2);
        touch(MotionEvent.ACTION_MOVE, cx + dx, cy + dy);
        touch(MotionEvent.ACTION_UP, cx + dx, cy + dy);
        assertEquals(cx + dx, sticker.getMappedCenterPoint().x, 1f);
        // The mapped corners are x,y pairs in view coordinates, and the tap goes to the second
        // pair, where the test expects the flip icon.
        float[] corners = sticker.getMappedCorners();
        tap(corners[2], corners[3]);
        assertTrue(sticker.isFlippedHorizontally);
        // Read after the flip so that the saved-pixel checks below use the sticker's final bounds.
        float[] stickerBound = sticker.getMappedCorners();
        // The alpha slider makes it half transparent.
        SeekBar alpha = activity.findViewById(R.id.stickerAlpha);
        assertEquals(View.VISIBLE, alpha.getVisibility());
        // 128 of 255 is about half, and the assertion shows the slider value becomes the sticker's
        // alpha unchanged.
        alpha.setProgress(128);
        assertEquals(128, sticker.getAlpha());

        // Back to the tools, then the text tool: text, second font, colour and background.
        activity.onBackPressed();
        idle(1000);
        openTool(EditMode.TEXT);
        TextEditorDialogFragment editor = activity.textEditorFragment;
        assertNotNull(editor);
        editor.mAddTextEditText.setText("Hello");
        editor.changeFont.performClick();
        idle(100);
        // Font row 1 is the second font, whose file name is checked once the text is saved.
        editor.lstFonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        editor.changeColor.performClick();
        idle(100);
        slide(editor.colorSlider_seek_bar, 0.3f);
        slide(editor.background_seek_bar, 0.55f);
        // The strip runs black, red, yellow, green, cyan, blue, magenta, white.
        int textColor = editor.addTextProperties.textColor;
        int backgroundColor = editor.addTextProperties.backgroundColor;
        // The checks accept colour ranges rather than exact values, so small shifts in where the
        // touch lands on the strip do not matter.
        assertTrue(Color.red(textColor) > 200 && Color.blue(textColor) < 60);
        assertTrue(Color.green(backgroundColor) > 200 && Color.red(backgroundColor) < 60);
        editor.saveChange.performClick();
        idle(600);
        // Saving the text adds it as the second sticker, after the drawable one.
        assertEquals(2, view.getStickers().size());
        TextSticker text = (TextSticker) view.getStickers().get(1);
        assertEquals("37.ttf", text.addTextProperties.fontName);
        assertEquals(textColor, text.addTextProperties.textColor);
        assertTrue(text.addTextProperties.isShowBackground);

        // A double tap on the text opens it again; the edited text replaces it.
        float tx = text.getMappedCenterPoint().x;
        float ty = text.getMappedCenterPoint().y;
        // Two taps at the text's centre form the double tap that reopens the editor with the
        // text's current properties.
        tap(tx, ty);
        tap(tx, ty);
        idle(100);
        TextEditorDialogFragment again = activity.textEditorFragment;
        // A new fragment instance is shown rather than the first one being reused.
        assertNotSame(editor, again);
        assertEquals("Hello", again.mAddTextEditText.getText().toString());
        again.mAddTextEditText.setText("Hello!");
        again.saveChange.performClick();
        idle(600);
        assertEquals(2, view.getStickers().size());
        TextSticker edited = (TextSticker) view.getStickers().get(1);
        // Editing swaps the text sticker for a new one at the same index instead of changing the
        // old one in place.
        assertNotSame(text, edited);
        assertEquals("Hello!", edited.addTextProperties.text);
        assertFalse(view.getStickers().contains(text));
        // A point in the text's left padding (background only) and one just left of the text.
        float[] inPadding = {4, edited.getHeight() / 2f, -6 / edited.getCurrentScale(), edited.getHeight() / 2f};
        edited.matrix.mapPoints(inPadding);

        // Save: the picture holds the flipped sticker (blue now on the left) and the text's
        // background where they were on screen.
        activity.findViewById(R.id.btnSave).performClick();
        // Save bakes the stickers in a background task and writes the file 200 ms (looper time)
        // later; the looper is moved on slowly so that the baking is done by then.
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            idle(10);
        }
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertNotNull(saved);
        byte[] file = Files.readAllBytes(Paths.get(saved.getStringExtra("saveImagePath")));
        Bitmap picture = BitmapFactory.decodeByteArray(file, 0, file.length);
        // sy lies halfway between the y values of the first and third mapped corners, the
        // sticker's vertical middle. The two x points below are a quarter and three quarters of
        // the way across it.
        float sy = (stickerBound[1] + stickerBound[5]) / 2;
        float width = stickerBound[2] - stickerBound[0];
        // Half of blue (#1E88E5) and half of red (#E53935) over white.
        assertColor(0xFF8EC3F2, savedPixel(picture, stickerBound[0] + width / 4, sy));
        assertColor(0xFFF29C9A, savedPixel(picture, stickerBound[0] + width * 3 / 4, sy));
        // The padding point must show the text background colour and the point outside must show
        // the white photo, so the text was saved where it was on screen and no larger.
        assertColor(backgroundColor, savedPixel(picture, inPadding[0], inPadding[1]));
        assertColor(Color.WHITE, savedPixel(picture, inPadding[2], inPadding[3]));
    }
}
