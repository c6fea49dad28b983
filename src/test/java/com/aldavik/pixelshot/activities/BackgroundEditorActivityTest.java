/*
 * Robolectric tests of BackgroundEditorActivity against CatalogServer. The first opens the editor
 * with the extras the eraser screen sends and waits until the catalogue background and the blue
 * cut-out are drawn. It then switches background from the Colors tab and checks that Next sends a
 * JPEG of the composite to the photo editor. The second deletes background files and checks that a
 * failed load shows the something_wrong toast while the editor can still switch to a working
 * background.
 */
package com.aldavik.pixelshot.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.models.GetCatBackgroundResponse;
import com.google.gson.Gson;
import com.pixelshot.photovideoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundEditorActivityTest {
    /**
     * Expected colours of the green and red catalogue backgrounds; CatalogServer.near compares
     * them loosely, so JPEG drift of up to 24 per channel still passes.
     */
    private static final int GREEN = 0xFF44AA44;
    private static final int RED = 0xFFFF4444;
    /**
     * A fresh server is created for each test and stopped in tearDown, so the temp folder and the
     * app's cached catalogue do not carry over between tests.
     */
    private CatalogServer api;

    @Before
    public void setUp() throws Exception {
        api = new CatalogServer();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** The editor opened with the extras ManualBGRemoveActivity sends for "green" of "Colors". */
    private BackgroundEditorActivity open(GetCatBackgroundResponse.Data data) throws Exception {
        // The cut-out is written into the server's temp folder, so stop deletes it along with the
        // rest; the category list is passed as Gson JSON.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundEditorActivity.class)
                .putExtra("saveManualErase", CatalogServer.cutOut(api.dir).getAbsolutePath())
                .putExtra("bannerPhoto", data.getCategory().get(0).getBanners().get(1).getBanner())
                .putExtra("backgroundArray", new Gson().toJson(data.getCategory()))
                .putExtra("templatePosition", 1)
                .putExtra("bannerPosition", 0);
        // setup drives the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(BackgroundEditorActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCutOutOverTheChosenBackgroundTheTabsChangeItAndNextSendsThePicture() throws Exception {
        BackgroundEditorActivity activity = open(api.catalogue("3"));
        View capture = activity.findViewById(R.id.rlCaptureLayout);
        View loader = activity.findViewById(R.id.llLoaderLayout);
        // The wait ends when the loader is gone, the point 5% in from the top-left shows the green
        // background, and the centre shows the blue square of the 600 px cut-out.
        CatalogServer.waitFor("the background and the cut-out", () -> loader.getVisibility() == View.GONE
                && CatalogServer.near(GREEN, CatalogServer.colorAt(capture, 0.05f, 0.05f))
                && CatalogServer.near(Color.BLUE, CatalogServer.colorAt(capture, 0.5f, 0.5f)));
        CatalogServer.screenshot(activity.getWindow().getDecorView(), "background_editor");

        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        RecyclerView colors = pager.getChildAt(0).findViewById(R.id.rvTemplateSlider);
        // Colors holds three backgrounds, so its slider shows three thumbnail rows.
        CatalogServer.waitFor("the thumbs", () -> colors.getChildCount() == 3);
        // The third of "Colors" is red.jpg.
        colors.getChildAt(2).findViewById(R.id.clTemplateMain).performClick();
        CatalogServer.waitFor("the red background", () -> loader.getVisibility() == View.GONE
                && CatalogServer.near(RED, CatalogServer.colorAt(capture, 0.05f, 0.05f)));

        activity.findViewById(R.id.btnNext).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoEditPixelShotActivity.class.getName(), next.getComponent().getClassName());
        // Next also sets the static creationType before starting the editor.
        assertEquals("bg_changes_creation", PixelShotApp.creationType);
        byte[] jpeg = next.getByteArrayExtra("frameBitmap");
        Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The decoded frame is sampled at 1/20 of its size, inside the red background, and at its
        // centre, inside the cut-out.
        assertTrue(CatalogServer.near(RED, frame.getPixel(frame.getWidth() / 20, frame.getHeight() / 20)));
        assertTrue(CatalogServer.near(Color.BLUE, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2)));
    }

    @Test
    public void aBackgroundThatFailsToLoadSaysSoAndLeavesTheEditorUsable() throws Exception {
        GetCatBackgroundResponse.Data data = api.catalogue("3");
        // Deleting green.jpg and red.jpg makes both fail to load, so the green background the
        // editor opens with fails straight away.
        new File(api.dir, "backgrounds/01_Colors/green.jpg").delete();
        new File(api.dir, "backgrounds/01_Colors/red.jpg").delete();
        BackgroundEditorActivity activity = open(data);
        View capture = activity.findViewById(R.id.rlCaptureLayout);
        View loader = activity.findViewById(R.id.llLoaderLayout);
        String failed = activity.getString(R.string.something_wrong);
        CatalogServer.waitFor("the failed background", () -> loader.getVisibility() == View.GONE);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        // A banner that fails the same way, then one that loads.
        ShadowToast.reset();
        RecyclerView colors = ((ViewPager) activity.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.rvTemplateSlider);
        CatalogServer.waitFor("the thumbs", () -> colors.getChildCount() == 3);
        colors.getChildAt(2).findViewById(R.id.clTemplateMain).performClick();
        CatalogServer.waitFor("the failed banner", () -> failed.equals(ShadowToast.getTextOfLatestToast()) && loader.getVisibility() == View.GONE);
        // Row 0's file is still served, so its colour appearing shows that the editor keeps
        // working after two failures.
        colors.getChildAt(0).findViewById(R.id.clTemplateMain).performClick();
        CatalogServer.waitFor("the blue background", () -> loader.getVisibility() == View.GONE
                && CatalogServer.near(0xFF4466FF, CatalogServer.colorAt(capture, 0.05f, 0.05f)));
    }
}
