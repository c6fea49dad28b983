/*
 * Robolectric test of the mosaic tool. It picks the 50 px mosaic effect, drags a short horizontal
 * stroke on the MosaicView and saves. It then checks that the saved bitmap changed only under the
 * stroke while nearby quadrant colours stayed the same.
 */
package app.editor;

import static com.aldavik.pixelshot.activities.EditorScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import app.adapters.EffectAdapter;
import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;
import com.aldavik.pixelshot.views.MosaicView;
import com.pixelshot.photovideoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.recyclerview.widget.RecyclerView;

@RunWith(RobolectricTestRunner.class)
public class MosaicFragmentTest {

    @Test
    public void mosaicShowsInsideTheStrokeOnly() {
        PhotoEditPixelShotActivity activity = open("bg_changes_creation");
        tool(activity, MOSAIC);
        MosaicFragment mosaic = fragment(activity, "SplashDialog");
        RecyclerView effects = mosaic.getView().findViewById(R.id.rvMosaic);
        // a second tap before the list is laid out again is ignored: no crash, the first tap's row stays picked
        View blurRow = effects.findViewHolderForAdapterPosition(0).itemView;
        effects.findViewHolderForAdapterPosition(1).itemView.performClick();
        blurRow.performClick();
        assertEquals(1, ((EffectAdapter) effects.getAdapter()).selectedPosition);
        tapRow(effects, 1); // 50 px mosaic
        MosaicView view = mosaic.mosaicView;
        // Screen pixels per bitmap pixel: bitmap coordinates are multiplied by this factor, so the
        // stroke from (125, 70) to (145, 70) in the bitmap becomes view touch points.
        float scale = view.getWidth() / (float) W;
        // across (135, 70): its 50 px cell takes the colour at (100, 50), in the red quadrant
        drag(view, 125 * scale, 70 * scale, 145 * scale, 70 * scale);
        mosaic.getView().findViewById(R.id.imgSave).performClick();
        idle(500);

        Bitmap result = activity.editorView.getCurrentBitmap();
        assertEquals(W, result.getWidth());
        // The stroke pixel must match red within a tolerance of 40; the points (220, 110) and
        // (135, 15) lie outside the stroke and must keep their quadrant colours.
        assertTrue(near(result.getPixel(135, 70), RED, 40));
        assertTrue(near(result.getPixel(220, 110), YELLOW, 40));
        assertTrue(near(result.getPixel(135, 15), GREEN, 40));
    }
}
