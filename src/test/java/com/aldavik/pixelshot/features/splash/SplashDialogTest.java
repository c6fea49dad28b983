/*
 * Runs the splash and blur tools on the editor's four-colour test picture. The splash case
 * dismisses the first-use hint and checks it is recorded, draws one stroke over the red quadrant,
 * and undoes and redoes it. After saving it expects red kept and green turned grey. The blur case
 * drags the shape onto red and expects red kept while the colours mix at a border outside the
 * shape.
 */
package com.aldavik.pixelshot.features.splash;

import static com.aldavik.pixelshot.activities.EditorScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;
import com.pixelshot.photovideoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashDialogTest {

    @Test
    public void splashKeepsTheColoursInsideTheStrokeAndGreysTheRest() {
        PhotoEditPixelShotActivity activity = open("bg_changes_creation");
        tool(activity, SPLASH);
        SplashDialog splash = fragment(activity, "SplashDialog");
        splash.draw.performClick();
        // Lets queued work run so the hint dialog is on screen before ShadowDialog.getLatestDialog
        // is asked for it.
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGotIt).performClick(); // the first-use hint
        // Dismissing the hint stores false under first_draw_splash; the default true would come
        // back only if nothing was written.
        assertFalse(activity.getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0).getBoolean("first_draw_splash", true));

        SplashView view = splash.splashView;
        // The stroke runs at a quarter of the height, from 10% to 40% of the width. That is inside
        // the red top-left quadrant, where the sample at w/4, h/4 is read after saving.
        drag(view, view.getWidth() * 0.1f, view.getHeight() * 0.25f, view.getWidth() * 0.4f, view.getHeight() * 0.25f);
        View root = splash.getView();
        root.findViewById(R.id.undo).performClick();
        // Undo removes the only path and redo restores it, so exactly one path is applied on save.
        assertTrue(view.mPaths.isEmpty());
        root.findViewById(R.id.redo).performClick();
        assertEquals(1, view.mPaths.size());
        root.findViewById(R.id.imgSave).performClick();
        idle(300);

        Bitmap result = activity.editorView.getCurrentBitmap();
        int w = result.getWidth(), h = result.getHeight();
        assertTrue(near(result.getPixel(w / 4, h / 4), RED, 40));
        int outside = result.getPixel(3 * w / 4, h / 4); // green, greyed
        // A grey pixel has nearly equal red and green, so a gap under 10 shows the colour was
        // removed. Its green must then match grey(GREEN) within 25.
        assertTrue(Math.abs(Color.red(outside) - Color.green(outside)) < 10);
        assertEquals(grey(GREEN), Color.green(outside), 25);
    }

    @Test
    public void blurBrushKeepsTheOriginalInsideTheMovedShapeOnly() {
        PhotoEditPixelShotActivity activity = open("bg_changes_creation");
        tool(activity, BLUR);
        SplashDialog splash = fragment(activity, "SplashDialog");
        SplashView view = splash.splashView;
        // the shape starts in the middle; dragged a quarter up and left it sits on the red quadrant
        drag(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 4f, view.getHeight() / 4f);
        splash.getView().findViewById(R.id.imgSave).performClick();
        idle(300);

        Bitmap result = activity.editorView.getCurrentBitmap();
        int w = result.getWidth(), h = result.getHeight();
        assertTrue(near(result.getPixel(w / 4, h / 4), RED, 40));
        // next to the blue and yellow border the blur mixes the two
        int border = result.getPixel(w / 2 + 2, 3 * h / 4);
        assertFalse(near(border, YELLOW, 40));
        assertFalse(near(border, BLUE, 40));
    }
}
