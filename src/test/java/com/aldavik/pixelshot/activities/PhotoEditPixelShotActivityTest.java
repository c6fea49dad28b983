/*
 * Checks the photo editor's tools and save paths under Robolectric, using screen helpers and
 * colour constants from EditorScreen. The filter, overlay and adjust tools are opened in turn;
 * each slider is moved, its save button pressed, and the editor's current bitmap sampled to see
 * the change was baked in. Saving is checked three ways: through the pro sheet with its
 * watch-video, close and subscribe buttons, as a premium user who skips the sheet, and as failures
 * from an unknown creation type or a folder that cannot be made. The creation type passed to open,
 * or set later by logEvent, decides the folder and file name prefix.
 */
package com.aldavik.pixelshot.activities;

import static com.aldavik.pixelshot.activities.EditorScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;

import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.photoeditor.PhotoEditorView;
import com.pixelshot.photovideoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.wysaid.texUtils.TextureRenderer;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditPixelShotActivityTest {

    @Test
    public void filterOverlayAndAdjustAreBakedInThroughTheirSlidersAndSave() {
        PhotoEditPixelShotActivity activity = open("magic_photo_creation");
        // Kept so the final width can be compared with the start, since no bake may change the
        // picture's size.
        Bitmap original = activity.editorView.getCurrentBitmap();

        tool(activity, FILTER);
        tapRow(activity.filterRecycler, 3); // Mono
        activity.filterSeekBar.setProgress(80);
        // holding Compare shows the picture before the filter, letting go the filtered one
        activity.compareFilterView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // While Compare is held, the top-left quadrant must still be within 40 of red, the
        // unfiltered colour; after release the filter moves it away.
        assertTrue(near(shownTopLeft(), RED, 40));
        activity.compareFilterView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(near(shownTopLeft(), RED, 40));
        // Saving bakes the filter into the editor's bitmap, so the later tools start from the
        // filtered picture.
        activity.findViewById(R.id.imgSaveFilter).performClick();
        idle(500);
        int red = activity.editorView.getCurrentBitmap().getPixel(W / 4, H / 4);
        // 80 % grey over 20 % of the red: far less colour than before, but some
        int spread = Color.red(red) - Color.green(red);
        // A pure grey would give a spread near 0 and the untouched red a large one; the accepted
        // 11 to 59 shows a partial mix.
        assertTrue("spread " + spread, spread > 10 && spread < 60);

        tool(activity, OVERLAY);
        tapRow(activity.overlayRecycler, 1); // Rose: screen with pink
        activity.overlaySeekBar.setProgress(100);
        activity.findViewById(R.id.imgSaveOverlay).performClick();
        idle(500);
        // The bottom-left quadrant is sampled here; screening never lowers a channel, so a pink
        // with a high red pushes the red channel above 200.
        int blue = activity.editorView.getCurrentBitmap().getPixel(W / 4, 3 * H / 4);
        assertTrue("red of the screened blue " + Color.red(blue), Color.red(blue) > 200);

        tool(activity, ADJUST);
        Bitmap before = activity.editorView.getCurrentBitmap();
        activity.adjustSeekBar.setProgress(100); // brightness at its most
        activity.findViewById(R.id.imgSaveAdjust).performClick();
        idle(500);
        Bitmap after = activity.editorView.getCurrentBitmap();
        // Brightness at its most must raise the grey of the same pixel by more than 50 levels.
        assertTrue(grey(after.getPixel(W / 4, H / 4)) > grey(before.getPixel(W / 4, H / 4)) + 50);
        assertEquals(original.getWidth(), after.getWidth());
    }

    @Test
    public void watchVideoBakesTheStickersAndSavesTheJpegInTheCreationFolder() throws Exception {
        PhotoEditPixelShotActivity activity = open("magic_photo_creation");
        Bitmap white = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        // A 40x40 white sticker is added straight through the selection callback, without opening
        // the sticker panel.
        activity.onStickerSelected(white);
        idle(300);

        activity.saveButton.performClick();
        idle(300);
        // Without premium, Save shows a sheet, and its watch-video button is the path that saves.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnWatchVideo).performClick();
        idle(1000);

        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedPhotoActivity.class.getName(), saved.getComponent().getClassName());
        File file = new File(saved.getStringExtra("saveImagePath"));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PixelShot/MagicPhoto");
        assertEquals(folder, file.getParentFile());
        // The name is the prefix, eight digits, an underscore, six digits and the .jpeg ending.
        assertTrue(file.getName().matches("MagicPhoto_\\d{8}_\\d{6}\\.jpeg"));
        byte[] bytes = Files.readAllBytes(file.toPath());
        Bitmap jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The saved JPEG has the picture's own size, not the view's.
        assertEquals(W, jpeg.getWidth());
        assertEquals(H, jpeg.getHeight());
        assertTrue(near(jpeg.getPixel(W / 2, H / 2), Color.WHITE, 30)); // the sticker
        assertTrue(near(jpeg.getPixel(5, 5), RED, 40));
        // Baking moves the stickers into the picture, leaving the view with none.
        assertTrue(activity.editorView.getStickers().isEmpty());
    }

    @Test
    public void premiumSavesWithoutTheSheetAndAnUnknownCreationTypeOrAFolderThatCantBeWrittenSavesNothing() throws Exception {
        PixelShotApp.getInstance().preferenceStore.editor.putBoolean("isPremium", true).commit();
        PhotoEditPixelShotActivity activity = open("dslr_effect_creation");
        activity.saveButton.performClick();
        idle(1000);
        Intent saved = shadowOf(activity).getNextStartedActivity();
        // Premium saves at once, into the folder named for the DSLR creation type.
        assertTrue(saved.getStringExtra("saveImagePath").contains("/DSLREffect/DSLREffect_"));

        PixelShotApp.getInstance().logEvent("collage_creation");
        // With a creation type that Save has no folder for, nothing is started and the error toast
        // is shown.
        activity.saveButton.performClick();
        idle(1000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());

        // A file stands where the BGChanges folder goes, so the picture can't be written there.
        ShadowToast.reset();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PixelShot/BGChanges");
        // Only the parent folders are made; the one-byte file then takes the BGChanges name, so
        // the folder cannot be created there.
        folder.getParentFile().mkdirs();
        Files.write(folder.toPath(), new byte[1]);
        PixelShotApp.getInstance().logEvent("bg_changes_creation");
        activity.saveButton.performClick();
        idle(1000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void proSheetClosesOrOpensThePremiumScreen() {
        PhotoEditPixelShotActivity activity = open("bg_changes_creation");
        activity.saveButton.performClick();
        idle(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Close dismisses the sheet and saves nothing.
        sheet.findViewById(R.id.tvClose).performClick();
        idle(300);
        assertFalse(sheet.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.saveButton.performClick();
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubscription).performClick();
        idle(300);
        assertEquals(PixelShotPremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backWithNoToolOpenAsksBeforeDiscarding() {
        PhotoEditPixelShotActivity activity = open("bg_changes_creation");
        activity.onBackPressed();
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel keeps the screen; only Discard finishes it.
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDiscard).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The colour on screen in the middle of the picture's top-left quadrant. */
    private static int shownTopLeft() {
        // editorView is read as a static field of the activity, so this helper needs no activity
        // argument.
        PhotoEditorView view = PhotoEditPixelShotActivity.editorView;
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        TextureRenderer.Viewport viewport = view.getGLSurfaceView().getRenderViewport();
        // The whole view is drawn into a bitmap of its size and sampled a quarter into the
        // viewport's width and height, so the sample lands inside the picture whatever margins the
        // viewport leaves.
        return shot.getPixel(viewport.x + viewport.width / 4, viewport.y + viewport.height / 4);
    }
}
