/*
 * Exercises the fit-to-square dialog. Its default square is checked not to be black above the
 * picture. Black is then picked from the colour list, and the saved result is checked to be W by W
 * with the picture centred vertically on it.
 */
package com.aldavik.pixelshot.features.insta;

import static com.aldavik.pixelshot.activities.EditorScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;
import com.aldavik.pixelshot.features.draw.ColorAdapter;
import com.pixelshot.photovideoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstaDialogTest {

    @Test
    public void fitsThePictureOnASquareOfItsBlurOrOfAColour() {
        PhotoEditPixelShotActivity activity = open("bg_changes_creation");
        tool(activity, FIT);
        InstaDialog insta = fragment(activity, "InstaDialog");
        // createSquare is called directly so the default background can be read before any colour
        // is chosen. The pixel 5 px from the top lies in the margin above the centred picture.
        Bitmap blurred = insta.createSquare();
        assertFalse(near(blurred.getPixel(W / 2, 5), Color.BLACK, 30));

        RecyclerView colors = insta.getView().findViewById(R.id.rvColor);
        ((ColorAdapter.ViewHolder) colors.findViewHolderForAdapterPosition(2)).color.performClick(); // #000000
        insta.getView().findViewById(R.id.imgSave).performClick();
        idle(300);

        Bitmap square = activity.editorView.getCurrentBitmap();
        assertEquals(W, square.getWidth());
        assertEquals(W, square.getHeight());
        assertTrue(near(square.getPixel(W / 2, 5), Color.BLACK, 10));
        // Centred on a W-high square, the picture's rows run from W/2 - H/2 to W/2 + H/2. So W/2 -
        // H/4 falls in its top half (red on the left) and W/2 + H/4 in its bottom half (yellow on
        // the right).
        assertTrue(near(square.getPixel(W / 4, W / 2 - H / 4), RED, 40));
        assertTrue(near(square.getPixel(3 * W / 4, W / 2 + H / 4), YELLOW, 40));
    }
}
