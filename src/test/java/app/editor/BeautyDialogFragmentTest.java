/*
 * Robolectric test of the editor's beauty tool. It opens the editor, picks the tool and taps the
 * boob and waist handles. It checks that each first-time hint, once dismissed, stores a
 * shared-preference flag and is not shown again. It then checks that saving replaces the editor
 * bitmap with a new one of the same size.
 */
package app.editor;

import static com.aldavik.pixelshot.activities.EditorScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;
import com.pixelshot.photovideoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BeautyDialogFragmentTest {

    @Test
    public void partsPlaceHandlesShowTheirHintOnceAndSaveHandsThePictureBack() {
        PhotoEditPixelShotActivity activity = open("bg_changes_creation");
        Bitmap before = activity.editorView.getCurrentBitmap();
        tool(activity, BEAUTY);
        BeautyDialogFragment beauty = fragment(activity, "BeautyDialog");
        assertNotNull(beauty.deformFilter);
        View root = beauty.getView();
        SharedPreferences prefs = activity.getSharedPreferences("PHOTO_EDITOR_PRO_2019", 0);

        root.findViewById(R.id.boob).performClick();
        idle(300);
        Dialog hint = ShadowDialog.getLatestDialog();
        hint.findViewById(R.id.btnGotIt).performClick();
        idle(300);
        assertFalse(prefs.getBoolean("first_boob", true));
        // Two stickers after the boob tap and one after the waist tap show that each part replaces
        // the previous part's handles.
        assertEquals(2, beauty.stickerView.getStickers().size());
        beauty.strengthBar.setProgress(BeautyDialogFragment.STRENGTH_STEPS + 3);

        root.findViewById(R.id.waist).performClick();
        idle(300);
        Dialog waistHint = ShadowDialog.getLatestDialog();
        waistHint.findViewById(R.id.btnGotIt).performClick();
        // getBoolean defaults to true, so reading false proves that the Got it tap stored the
        // flag.
        assertFalse(prefs.getBoolean("first_waise", true));
        assertEquals(1, beauty.stickerView.getStickers().size());
        root.findViewById(R.id.boob).performClick(); // its hint was seen: none this time
        idle(300);
        // The latest dialog is still the waist hint object, which means the boob tap opened no new
        // dialog.
        assertSame(waistHint, ShadowDialog.getLatestDialog());

        root.findViewById(R.id.imgSave).performClick();
        idle(500);
        Bitmap after = activity.editorView.getCurrentBitmap();
        // A different Bitmap instance with an unchanged width and height shows that save produced
        // a new picture rather than a resized one.
        assertNotSame(before, after);
        assertEquals(before.getWidth(), after.getWidth());
        assertEquals(before.getHeight(), after.getHeight());
    }
}
