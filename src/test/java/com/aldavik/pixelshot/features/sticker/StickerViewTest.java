/*
 * Tests StickerView's touch rules on a 400 by 300 view fitted with three corner icons. The remove
 * icon sits at position 0, and a flip icon and an edit icon both sit at position 1. A dynamic
 * proxy stands in for the listener and records the name of each method the view calls, in order,
 * so tests check events by name. Touches go through dispatchTouchEvent as single-pointer
 * MotionEvents, so the view's own hit testing decides between sticker, icon and empty space.
 */
package com.aldavik.pixelshot.features.sticker;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;



import com.aldavik.pixelshot.features.addtext.AddTextProperties;
import com.aldavik.pixelshot.features.sticker.event.DeleteIconEvent;
import com.aldavik.pixelshot.features.sticker.event.EditTextIconEvent;
import com.aldavik.pixelshot.features.sticker.event.FlipHorizontallyEvent;
import com.pixelshot.photovideoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.support.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the sticker view the editor rests on: which corner icon a sticker gets, deleting,
 * the kept last selection and the constrained drag.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private StickerView view;

    @Before
    public void setUp() {
        view = new StickerView(context);
        // The view is never attached to a window, so measure and layout are called directly. This
        // gives it the 400x300 size that every coordinate below relies on.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        BitmapStickerIcon delete = new BitmapStickerIcon(context.getDrawable(R.drawable.stic_close), 0, "REMOVE");
        delete.iconEvent = new DeleteIconEvent();
        BitmapStickerIcon flip = new BitmapStickerIcon(context.getDrawable(R.drawable.stic_flip), 1, "FLIP");
        flip.iconEvent = new FlipHorizontallyEvent();
        // Flip and edit share position 1, so which one a tap there runs is left to the view; the
        // first test pins down that choice.
        BitmapStickerIcon edit = new BitmapStickerIcon(context.getDrawable(R.drawable.stic_edit), 1, "EDIT");
        edit.iconEvent = new EditTextIconEvent();
        view.setIcons(Arrays.asList(delete, flip, edit));
        // Each call is appended to events by method name. The handler returns the true from
        // List.add, which the proxy discards for void methods.
        view.onStickerOperationListener = (StickerView.OnStickerOperationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{StickerView.OnStickerOperationListener.class},
                (proxy, method, args) -> events.add(method.getName()));
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time equals the event time, as for a fresh press. The event is recycled after
        // dispatch because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Wraps the first cat sticker asset as a DrawableSticker and adds it. The tests rely on a
     * newly added sticker being the one whose icons answer taps.
     */
    private Sticker addAssetSticker() {
        Sticker sticker = new DrawableSticker(new android.graphics.drawable.BitmapDrawable(context.getResources(),
                AppUtils.loadAssetBitmap(context, AppUtils.getCatStickers().get(0))));
        view.addSticker(sticker);
        return sticker;
    }

    @Test
    public void theSharedTopRightCornerFlipsAPictureButEditsAText() {
        // A 64 px sticker in a 400x300 view is shown 150 px wide in the middle: top right (275, 75).
        Sticker picture = addAssetSticker();
        // Centred and 150 px wide in 400x300, the sticker spans x 125 to 275 and y 75 to 225, so
        // (275, 75) is its top-right corner.
        tap(275, 75);
        assertTrue(picture.isFlippedHorizontally);
        assertFalse(events.contains("onStickerDoubleTapped"));

        AddTextProperties properties = new AddTextProperties();
        properties.text = "Hi";
        properties.textSize = 20;
        properties.textAlpha = 255;
        properties.textWidth = 200;
        properties.textHeight = 100;
        TextSticker text = new TextSticker(context, properties);
        view.addSticker(text);
        // getMappedCorners returns x,y pairs, so indices 2 and 3 are the second corner, where the
        // shared position-1 icon sits.
        float[] corners = text.getMappedCorners();
        tap(corners[2], corners[3]);
        assertFalse(text.isFlippedHorizontally);
        // On a text sticker the same corner runs the edit event, which reaches the listener as
        // onStickerDoubleTapped.
        assertTrue(events.contains("onStickerDoubleTapped"));
    }

    @Test
    public void theTopLeftIconDeletesAndTheLastSelectionIsKept() {
        Sticker first = addAssetSticker();
        // Clearing the handling sticker still leaves it remembered as the last one.
        view.setHandlingSticker(null);
        assertSame(first, view.getLastHandlingSticker());
        // A tap on the sticker selects it again; its top-left icon removes it.
        tap(200, 150);
        assertSame(first, view.getCurrentSticker());
        assertTrue(events.contains("onStickerClicked"));
        // (125, 75) is the top-left corner of the 150 px sticker centred at (200, 150), where the
        // position-0 remove icon sits.
        tap(125, 75);
        assertTrue(view.getStickers().isEmpty());
        assertTrue(events.contains("onStickerDeleted"));
    }

    @Test
    public void aConstrainedDragKeepsTheCentreInsideTheView() {
        Sticker sticker = addAssetSticker();
        // With constrained set, a drag towards x 900 must stop the sticker's centre at the view's
        // right edge, 400, instead of following the finger.
        view.constrained = true;
        touch(MotionEvent.ACTION_DOWN, 200, 150);
        touch(MotionEvent.ACTION_MOVE, 900, 150);
        touch(MotionEvent.ACTION_UP, 900, 150);
        assertEquals(400, sticker.getMappedCenterPoint().x, 0.5f);
        // onStickerDragFinished is checked as the second-to-last event, so one more event is
        // expected to follow it on ACTION_UP.
        assertEquals("onStickerDragFinished", events.get(events.size() - 2));
    }
}
