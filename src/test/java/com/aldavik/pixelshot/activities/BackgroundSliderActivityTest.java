package com.aldavik.pixelshot.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSliderActivityTest {
    private CatalogServer api;

    @Before
    public void setUp() throws Exception {
        api = new CatalogServer();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void startsAtTheTappedBackgroundAndSendsItWithThePickedPhotoToTheCrop() throws Exception {
        GetCatBackgroundResponse.Data data = api.catalogue("3");
        GetCatBackgroundResponse.Banner green = data.getCategory().get(0).getBanners().get(1);
        // The extras TemplateBannerClickListener gives for "green" in "Colors".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundSliderActivity.class)
                .putExtra("bannerData", new Gson().toJson(data.getCategory().get(0).getBanners()))
                .putExtra("templateData", new Gson().toJson(data.getCategory()))
                .putExtra("bannerId", green.getId())
                .putExtra("templatePosition", green.getCategoryId())
                .putExtra("templateName", "Colors");
        BackgroundSliderActivity activity = Robolectric.buildActivity(BackgroundSliderActivity.class, intent).setup().get();
        assertEquals(1, activity.viewPager.getCurrentItem());
        CatalogServer.waitFor("the green background", () -> CatalogServer.near(0xFF44AA44,
                CatalogServer.colorAt(activity.viewPager, 0.5f, 0.5f)));
        CatalogServer.screenshot(activity.getWindow().getDecorView(), "background_slider");

        activity.findViewById(R.id.btnApply).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        File photo = CatalogServer.cutOut(activity.getCacheDir());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), crop.getStringExtra("imagePathPassIntent"));
        assertEquals(green.getBanner(), crop.getStringExtra("bannerPhoto"));
        assertEquals(1, crop.getIntExtra("bannerPosition", 0));
        assertEquals(1, crop.getIntExtra("templatePosition", 0));
        assertTrue(crop.getStringExtra("templateData").contains("\"Pastel\""));
        assertEquals(activity.getString(R.string.check_from_background), PixelShotApp.checkFrom);
    }
}
