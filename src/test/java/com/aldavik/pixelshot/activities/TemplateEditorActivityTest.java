package com.aldavik.pixelshot.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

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
import java.io.InputStream;
import java.net.URL;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import app.adapters.BannerAdapter;
import app.util.ZipExtractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TemplateEditorActivityTest {
    private static final int PINK = Color.rgb(255, 175, 175);
    private static final int PINK_FRAME = Color.rgb(178, 122, 122);
    private static final int GREEN = Color.rgb(0, 255, 0);
    private CatalogServer api;
    private TemplateEditorActivity activity;
    private View capture;

    @Before
    public void setUp() throws Exception {
        api = new CatalogServer();
        GetCatBackgroundResponse.Data data = api.catalogue("2");
        // "heart" of "Love", downloaded and unpacked as the slider leaves it.
        File folder = new File(api.dir, "unpacked/template_1001");
        File zip = new File(api.dir, "heart.zip");
        try (InputStream in = new URL(data.getCategory().get(0).getBanners().get(0).getBanner()).openStream()) {
            Files.copy(in, zip.toPath());
        }
        assertTrue(ZipExtractor.unzip(zip.getAbsolutePath(), folder.getAbsolutePath()));
        // The extras ManualBGRemoveActivity sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateEditorActivity.class)
                .putExtra("saveManualErase", CatalogServer.cutOut(api.dir).getAbsolutePath())
                .putExtra("templateData", new Gson().toJson(data.getCategory()))
                .putExtra("templatePosition", 1)
                .putExtra("downloadedTempPath", folder.getAbsolutePath());
        activity = Robolectric.buildActivity(TemplateEditorActivity.class, intent).setup().get();
        capture = activity.findViewById(R.id.rlCaptureLayout);
        CatalogServer.waitFor("the cut-out", () -> CatalogServer.near(Color.BLUE, CatalogServer.colorAt(capture, 0.5f, 0.5f)));
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void stacksTheLayersADragMovesTheCutOutAndNextSendsThePicture() throws Exception {
        // layer.png's frame on top, the cut-out in the middle, bg.png around it.
        assertTrue(CatalogServer.near(PINK_FRAME, CatalogServer.colorAt(capture, 0.02f, 0.02f)));
        assertTrue(CatalogServer.near(PINK, CatalogServer.colorAt(capture, 0.2f, 0.5f)));
        CatalogServer.screenshot(activity.getWindow().getDecorView(), "template_editor");

        ImageView result = activity.findViewById(R.id.ivResult);
        float x = result.getWidth() / 2f, y = result.getHeight() / 2f, dx = result.getWidth() * 0.25f;
        long now = SystemClock.uptimeMillis();
        result.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        result.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        result.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y, 0));

        activity.findViewById(R.id.btnNext).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoEditPixelShotActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("magic_photo_creation", PixelShotApp.creationType);
        byte[] jpeg = next.getByteArrayExtra("frameBitmap");
        Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(capture.getWidth(), frame.getWidth());
        assertEquals("bg.png's 3:4 shape, not stretched", 0.75, frame.getWidth() / (double) frame.getHeight(), 0.02);
        int w = frame.getWidth() - 1, h = frame.getHeight() - 1;
        assertTrue(CatalogServer.near(PINK_FRAME, frame.getPixel(w / 50, h / 50)));
        assertTrue(CatalogServer.near(PINK, frame.getPixel(w / 2, h / 2)));
        assertTrue(CatalogServer.near(Color.BLUE, frame.getPixel((int) (w / 2 + dx), h / 2)));
    }

    /** The thumbs of "Nature", once shown. */
    private RecyclerView natureThumbs() throws Exception {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView nature = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.rvTemplateSlider);
            if (((BannerAdapter) list.getAdapter()).banners.get(0).getCategoryId() == 2) nature = list;
        }
        RecyclerView natureList = nature;
        CatalogServer.waitFor("the thumbs", () -> natureList.getChildCount() == 2);
        return natureList;
    }

    @Test
    public void aThumbOfAnotherCategoryDownloadsThatTemplateAndShowsIt() throws Exception {
        RecyclerView natureList = natureThumbs();
        // "forest" is green.
        natureList.getChildAt(0).findViewById(R.id.clTemplateMain).performClick();
        CatalogServer.waitFor("the green template", () -> CatalogServer.near(GREEN, CatalogServer.colorAt(capture, 0.2f, 0.5f)));
        assertTrue(new File(activity.getFilesDir(), "template_zip/template_2001/layer.png").isFile());
    }

    @Test
    public void aBrokenZipOrADownloadCutShortKeepsTheTemplateShownAndSaysSo() throws Exception {
        RecyclerView natureList = natureThumbs();
        // "forest" ends inside its second file.
        File forest = new File(api.dir, "templates/02_Nature/forest.zip");
        byte[] zip = Files.readAllBytes(forest.toPath());
        Files.write(forest.toPath(), Arrays.copyOf(zip, new String(zip, StandardCharsets.ISO_8859_1).indexOf("PK\u0001\u0002") - 20));
        natureList.getChildAt(0).findViewById(R.id.clTemplateMain).performClick();
        CatalogServer.waitFor("the message", () -> activity.getString(R.string.something_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(activity.getFilesDir(), "template_zip/template_2001").exists());
        assertTrue(CatalogServer.near(PINK, CatalogServer.colorAt(capture, 0.2f, 0.5f)));

        // "sea" comes from a network that drops after its first file.
        ShadowToast.reset();
        byte[] sea = Files.readAllBytes(new File(api.dir, "templates/02_Nature/sea.zip").toPath());
        int secondFile = new String(sea, StandardCharsets.ISO_8859_1).indexOf("PK\u0003\u0004", 4);
        try (ServerSocket dropping = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try {
                    while (true) {
                        Socket socket = dropping.accept(); // the task's bare connect() sends nothing, so each has a thread
                        new Thread(() -> {
                            try (Socket s = socket) {
                                s.getInputStream().read(new byte[8192]);
                                s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + sea.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                                s.getOutputStream().write(sea, 0, secondFile);
                                Thread.sleep(300);
                                s.setSoLinger(true, 0); // a reset, not an orderly end
                            } catch (Exception dropped) {
                            }
                        }).start();
                    }
                } catch (Exception closed) {
                }
            }).start();
            ((BannerAdapter) natureList.getAdapter()).banners.get(1).setBanner("http://127.0.0.1:" + dropping.getLocalPort() + "/sea.zip");
            natureList.getChildAt(1).findViewById(R.id.clTemplateMain).performClick();
            CatalogServer.waitFor("the message", () -> activity.getString(R.string.something_wrong).equals(ShadowToast.getTextOfLatestToast()));
        }
        assertFalse(new File(activity.getFilesDir(), "template_zip/template_2002").exists());
        assertTrue(CatalogServer.near(PINK, CatalogServer.colorAt(capture, 0.2f, 0.5f)));
    }
}
