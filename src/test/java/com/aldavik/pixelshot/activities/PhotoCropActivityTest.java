/*
 * Drives the crop screen under Robolectric along each route that the static PixelShotApp.checkFrom
 * value can choose. A 400x300 PNG is written to the cache folder and its path goes in the launch
 * intent, and the test waits until the scaled picture is shown. Ratio buttons are then pressed and
 * Next is clicked. The started intent is checked for its target screen, the JPEG bytes under
 * cropImage and the extras carried over. The route must be set before the activity is built, and
 * only the last ratio pressed counts.
 */
package com.aldavik.pixelshot.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import com.aldavik.pixelshot.PixelShotApp;
import com.pixelshot.photovideoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoCropActivityTest {

    /** Opens the crop screen on a 400x300 picture file and waits until the picture is shown. */
    private PhotoCropActivity open(String checkFrom, Intent extras) throws Exception {
        // A blue field with a yellow circle gives the file a 4:3 shape (400 / 300 = 1.333) and
        // content that is not one flat colour.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(30, 120, 200));
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(200, 150, 90, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The field is static, so it keeps its value between builds in one test; each open
        // therefore sets it again before the activity is created.
        PixelShotApp.checkFrom = checkFrom;
        // new Intent(extras) copies the given intent's extras, so route-specific values such as
        // template data reach the screen along with the picture path.
        Intent intent = new Intent(extras).putExtra("imagePathPassIntent", file.getAbsolutePath());
        PhotoCropActivity activity = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
        // Runs at most 200 rounds, each moving the main looper 50 ms and sleeping 20 ms of real
        // time, so up to 10 s of looper time. The real sleep gives work on other threads time to
        // finish. The loop stops once scaledBitmap is set and the loader view is gone.
        for (int i = 0; i < 200 && (activity.scaledBitmap == null || activity.llLoaderLayout.getVisibility() != View.GONE); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // If the wait ran out, the test fails here rather than at a later click with a less clear
        // error.
        assertNotNull("picture shown", activity.scaledBitmap);
        return activity;
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Presses Next and returns the intent of the screen it opens. */
    private static Intent next(PhotoCropActivity activity) {
        activity.btnNext.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started nothing, which the unknown-route check relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertRatio(byte[] jpeg, double ratio) {
        Bitmap cropped = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The 0.02 tolerance allows for rounding of the crop rectangle; for 9:16 the width over
        // height must fall between 0.5425 and 0.5825.
        assertEquals(ratio, (double) cropped.getWidth() / cropped.getHeight(), 0.02);
        // The size check stops a crop of a few pixels that happens to have the right ratio from
        // passing.
        assertTrue("not a sliver", Math.max(cropped.getWidth(), cropped.getHeight()) > 100);
    }

    @Test
    public void dslrRouteSendsTheCropOfTheLastChosenRatio() throws Exception {
        PhotoCropActivity activity = open(str(R.string.check_from_dslr), new Intent());
        // 1:1 is pressed first so the test shows that the later 9:16 replaces it rather than
        // combining with it.
        activity.tv1by1Crop.performClick();
        activity.tv9by16Crop.performClick();

        Intent next = next(activity);
        assertEquals(DSLRBlurEffectActivity.class.getName(), next.getComponent().getClassName());
        assertRatio(next.getByteArrayExtra("cropImage"), 9 / 16.0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void templateRouteSendsTheCropAndTheTemplateExtras() throws Exception {
        Intent extras = new Intent().putExtra("templateData", "[{\"name\":\"Love\"}]")
                .putExtra("templatePosition", 3).putExtra("downloadedTempPath", "/data/t/love");
        PhotoCropActivity activity = open(str(R.string.check_from_template), extras);
        activity.tv3by2Crop.performClick();
        activity.tv4by3Crop.performClick();

        Intent next = next(activity);
        assertEquals(ManualBGRemoveActivity.class.getName(), next.getComponent().getClassName());
        assertRatio(next.getByteArrayExtra("cropImage"), 4 / 3.0);
        assertTrue(next.getStringExtra("templateData").contains("\"name\":\"Love\""));
        assertEquals(3, next.getIntExtra("templatePosition", -1));
        assertEquals("/data/t/love", next.getStringExtra("downloadedTempPath"));
    }

    @Test
    public void backgroundRouteFreeCropAndUnknownRoute() throws Exception {
        Intent extras = new Intent().putExtra("templateData", "[]").putExtra("templatePosition", 1)
                .putExtra("bannerPosition", 4).putExtra("bannerPhoto", "/data/b/sea.jpg");
        PhotoCropActivity activity = open(str(R.string.check_from_background), extras);
        activity.tv1by1Crop.performClick();
        activity.tvFreeCrop.performClick();

        Intent next = next(activity);
        assertEquals(ManualBGRemoveActivity.class.getName(), next.getComponent().getClassName());
        // Free crop keeps the whole picture shown, which has the file's 4:3 shape.
        assertRatio(next.getByteArrayExtra("cropImage"), 4 / 3.0);
        assertEquals("/data/b/sea.jpg", next.getStringExtra("bannerPhoto"));
        assertEquals(4, next.getIntExtra("bannerPosition", -1));

        PhotoCropActivity unknown = open("somewhere_else", new Intent());
        // An unknown route makes Next start nothing and leaves the screen open.
        assertNull(next(unknown));
        assertTrue(!unknown.isFinishing());
    }
}
