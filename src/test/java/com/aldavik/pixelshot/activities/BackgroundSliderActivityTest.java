/*
 * Robolectric tests of BackgroundSliderActivity against CatalogServer. The first opens the slider
 * on the green background, applies it and answers the photo chooser with a cut-out file. It then
 * checks that the crop screen receives the photo path, the banner and its positions. The second
 * checks that a row of BackgroundSliderAdapter bound to a slowly served icon, then rebound to
 * another banner, keeps the second icon when the late reply arrives.
 */
package com.aldavik.pixelshot.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.FrameLayout;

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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import app.adapters.BackgroundSliderAdapter;
import com.sun.net.httpserver.HttpServer;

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

    /** The slider opened with the extras BackgroundBannerClickListener gives for the tapped background of "Colors". */
    private BackgroundSliderActivity open(GetCatBackgroundResponse.Data data, GetCatBackgroundResponse.Banner tapped) {
        // templatePosition is filled from the banner's category id, not from a list index.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundSliderActivity.class)
                .putExtra("bannerData", new Gson().toJson(data.getCategory().get(0).getBanners()))
                .putExtra("templateData", new Gson().toJson(data.getCategory()))
                .putExtra("bannerId", tapped.getId())
                .putExtra("templatePosition", tapped.getCategoryId())
                .putExtra("templateName", "Colors");
        return Robolectric.buildActivity(BackgroundSliderActivity.class, intent).setup().get();
    }

    @Test
    public void startsAtTheTappedBackgroundAndSendsItWithThePickedPhotoToTheCrop() throws Exception {
        GetCatBackgroundResponse.Data data = api.catalogue("3");
        GetCatBackgroundResponse.Banner green = data.getCategory().get(0).getBanners().get(1);
        BackgroundSliderActivity activity = open(data, green);
        // The tapped banner is index 1 of Colors, so the pager starts on page 1.
        assertEquals(1, activity.viewPager.getCurrentItem());
        CatalogServer.waitFor("the green background", () -> CatalogServer.near(0xFF44AA44,
                CatalogServer.colorAt(activity.viewPager, 0.5f, 0.5f)));
        CatalogServer.screenshot(activity.getWindow().getDecorView(), "background_slider");

        activity.findViewById(R.id.btnApply).performClick();
        // Apply starts a chooser for a result; receiveResult feeds back a file Uri as if the user
        // had picked a photo.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        File photo = CatalogServer.cutOut(activity.getCacheDir());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), crop.getStringExtra("imagePathPassIntent"));
        assertEquals(green.getBanner(), crop.getStringExtra("bannerPhoto"));
        // bannerPosition 1 is the green banner's index, and templateData still carries every
        // category, which the check on Pastel confirms.
        assertEquals(1, crop.getIntExtra("bannerPosition", 0));
        assertEquals(1, crop.getIntExtra("templatePosition", 0));
        assertTrue(crop.getStringExtra("templateData").contains("\"Pastel\""));
        // Apply also stores a marker string in the static checkFrom.
        assertEquals(activity.getString(R.string.check_from_background), PixelShotApp.checkFrom);
    }

    @Test
    public void aRowBoundAgainShowsItsOwnIconNotTheLateOneOfItsLastRow() throws Exception {
        GetCatBackgroundResponse.Data data = api.catalogue("3");
        BackgroundSliderActivity activity = open(data, data.getCategory().get(0).getBanners().get(0));
        // "red" comes from a slow network: it arrives after "green", bound next into the same row.
        byte[] red = Files.readAllBytes(new File(api.dir, "backgrounds/01_Colors/red_thumb.png").toPath());
        // Port 0 picks a free loopback port; every request sleeps 1 s before answering, so the red
        // icon arrives well after the green one.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, red.length);
            exchange.getResponseBody().write(red);
            exchange.close();
        });
        slow.start();
        try {
            BackgroundSliderAdapter adapter = (BackgroundSliderAdapter) activity.viewPager.getAdapter();
            adapter.banners.get(2).setIcon("http://127.0.0.1:" + slow.getAddress().getPort() + "/red_thumb.png");
            // Binding one holder twice mimics RecyclerView reusing a row: first for position 2
            // (the slow red icon), then for position 1 (green).
            BackgroundSliderAdapter.BackgroundViewHolder row = (BackgroundSliderAdapter.BackgroundViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(row, 2);
            adapter.onBindViewHolder(row, 1);
            CatalogServer.waitFor("the green icon", () -> CatalogServer.near(0xFF44AA44, icon(row)));
            // The test waits 2 s, past the 1 s delay, and then checks that the row still shows
            // green, meaning the late red reply was not applied.
            long end = System.currentTimeMillis() + 2000;
            CatalogServer.waitFor("the slow answer's time", () -> System.currentTimeMillis() > end);
            assertTrue(CatalogServer.near(0xFF44AA44, icon(row)));
        } finally {
            // Stops with no delay, even when an assertion has failed.
            slow.stop(0);
        }
    }

    /**
     * Returns pixel (60, 80) of the row's current bitmap, or 0 when the drawable is null or not a
     * BitmapDrawable, so near fails instead of throwing.
     */
    private static int icon(BackgroundSliderAdapter.BackgroundViewHolder row) {
        Drawable drawable = row.templateImage.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(60, 80) : 0;
    }
}
