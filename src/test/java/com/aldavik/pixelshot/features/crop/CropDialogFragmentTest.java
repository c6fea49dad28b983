/*
 * Drives the editor's crop dialog from start to finish. It picks the ratio at position 1, turns
 * and flips the picture, and saves. It then checks the editor's bitmap size, the colour near each
 * corner, and that the dialog's fragment is gone. The picture, colour constants and helpers come
 * from the static import of EditorScreen.
 */
package com.aldavik.pixelshot.features.crop;

import static com.aldavik.pixelshot.activities.EditorScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;
import com.pixelshot.photovideoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropDialogFragmentTest {

    @Test
    public void cropsToTheRatioAfterTurningAndFlipping() {
        PhotoEditPixelShotActivity activity = open("bg_changes_creation");
        tool(activity, CROP);
        CropDialogFragment crop = fragment(activity, "CropDialogFragment");
        View root = crop.getView();
        RecyclerView ratios = root.findViewById(R.id.rvRatio);
        ((AspectRatioPreviewAdapter.ViewHolder) ratios.findViewHolderForAdapterPosition(1)).ratioView.performClick(); // 1:1
        root.findViewById(R.id.rotate).performClick();
        root.findViewById(R.id.vFlip).performClick();
        root.findViewById(R.id.imgSave).performClick();
        // Gives the save time to reach the editor before its bitmap is read.
        idle(500);

        // Turned right, the picture is H wide and W high: blue, red over yellow, green. The
        // square is its middle, and the flip puts yellow, green on top.
        Bitmap cropped = activity.editorView.getCurrentBitmap();
        assertEquals(cropped.getWidth(), cropped.getHeight());
        // Turned, the picture is H wide and W high, so a square cut from it has a side of H, with
        // two pixels allowed for rounding.
        assertTrue(Math.abs(cropped.getWidth() - H) <= 2);
        int s = cropped.getWidth();
        // Samples sit 10 px in from each corner so that blending at the very edge doesn't decide
        // the colour. 40 is the tolerance passed to near.
        assertTrue(near(cropped.getPixel(10, 10), YELLOW, 40));
        assertTrue(near(cropped.getPixel(s - 10, 10), GREEN, 40));
        assertTrue(near(cropped.getPixel(10, s - 10), BLUE, 40));
        assertTrue(near(cropped.getPixel(s - 10, s - 10), RED, 40));
        // Once saved, no fragment is found under the crop dialog's tag.
        assertEquals(null, fragment(activity, "CropDialogFragment"));
    }
}
