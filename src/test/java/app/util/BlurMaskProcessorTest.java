/*
 * Robolectric test of BlurMaskProcessor.markMaskPixels on a 3x1 row of labels. With
 * singleIndexList, only the pixel labelled 15 turns white and the call returns true; when that
 * label is absent it returns false. With indexList, label 8 is marked white and label 20 is not.
 * It also checks the static fields the call records on DSLRBlurEffectActivity.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.aldavik.pixelshot.activities.DSLRBlurEffectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlurMaskProcessorTest {

    @Test
    public void maskMarksThePersonElseAnyObjectOfTheFirstSixteenLabels() {
        BlurMaskProcessor processor = new BlurMaskProcessor();
        Bitmap mask = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        // touchPoints is static and shared between tests, so it is emptied both before and after
        // the checks.
        DSLRBlurEffectActivity.touchPoints.clear();
        assertTrue(processor.markMaskPixels(3, 1, new int[]{0, 8, 15}, mask, BlurMaskProcessor.singleIndexList));
        assertEquals(0xFF000000, mask.getPixel(1, 0));
        assertEquals(0xFFFFFFFF, mask.getPixel(2, 0));
        assertEquals(1, DSLRBlurEffectActivity.touchPoints.size());
        assertEquals(3, DSLRBlurEffectActivity.lastWidth);
        assertEquals(1, DSLRBlurEffectActivity.lastHeight);

        int[] noPerson = {0, 8, 20};
        assertTrue(!processor.markMaskPixels(3, 1, noPerson, mask, BlurMaskProcessor.singleIndexList));
        assertTrue(processor.markMaskPixels(3, 1, noPerson, mask, BlurMaskProcessor.indexList));
        assertEquals(0xFFFFFFFF, mask.getPixel(1, 0));
        assertEquals(0xFF000000, mask.getPixel(2, 0));
        DSLRBlurEffectActivity.touchPoints.clear();
    }
}
