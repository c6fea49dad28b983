/*
 * Test support shared by the background screen tests. Each instance runs ApiServer over a new temp
 * folder, points the app's API base URL at it, and clears the cached ApiClient and catalogue
 * statics. stop undoes all of this, so an instance is created in @Before and stopped in @After.
 * The static helpers poll the Robolectric main looper until a condition holds, read the colour a
 * view draws, compare colours loosely, write a cut-out PNG and save screenshots.
 */
package com.aldavik.pixelshot.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.models.GetBackgroundResponse;
import com.aldavik.pixelshot.models.GetCatBackgroundResponse;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.network.ApiClient;
import app.util.AesDecryptor;
import app.util.FileUtils;
import server.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test support (not a test): the stand-in API server in a temp folder, the app pointed at it, and waiting helpers. */
final class CatalogServer {
    /**
     * Captured when the class loads, before any constructor overrides it, so stop can restore the
     * VM's real name.
     */
    private static final String VM_NAME = System.getProperty("java.vm.name");
    /**
     * Holds the base URL in effect before this instance; stop restores or clears it.
     */
    private final String baseUrl = System.getProperty("api.base.url");
    final File dir;
    final ApiServer server;

    CatalogServer() throws Exception {
        // Retrofit picks its Android platform (replies on the main thread, as on a device) by this VM name.
        System.setProperty("java.vm.name", "Dalvik");
        dir = Files.createTempDirectory("catalog-api").toFile();
        server = ApiServer.start(0, dir.toPath());
        System.setProperty("api.base.url", server.baseUrl());
        // Set to null so a later lookup creates a new client instead of reusing one from an
        // earlier test; the catalogue caches are cleared for the same reason.
        ApiClient.instance = null;
        PixelShotApp.templateCategoryData = null;
        PixelShotApp.catalogData = null;
    }

    void stop() {
        server.stop();
        FileUtils.deleteRecursive(dir);
        System.setProperty("java.vm.name", VM_NAME);
        // The property is cleared rather than set, because System.setProperty rejects a null
        // value.
        if (baseUrl == null) System.clearProperty("api.base.url");
        else System.setProperty("api.base.url", baseUrl);
        ApiClient.instance = null;
        PixelShotApp.templateCategoryData = null;
        PixelShotApp.catalogData = null;
    }

    /** The catalogue of app_id 2 (templates) or 3 (backgrounds), fetched and decrypted as the list screens do. */
    GetCatBackgroundResponse.Data catalogue(String appId) throws Exception {
        ApiClient client = new ApiClient();
        // App id 2 uses getTemplate and any other id uses getTemplateBackground; execute runs
        // synchronously, and a null body would throw at getData.
        GetBackgroundResponse response = ("2".equals(appId) ? client.api.getTemplate(appId) : client.api.getTemplateBackground(appId)).execute().body();
        return new Gson().fromJson(AesDecryptor.decrypt("YOUR_DECRYPTION_KEY", response.getData()), GetCatBackgroundResponse.Data.class);
    }

    /** Runs the main looper (and lets worker threads work) until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The limit is 20 s. Each round advances the paused main looper by 50 ms and sleeps 20 ms
        // of real time, so network and decoder threads can post their results.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** A cut-out like the eraser saves: transparent, with an opaque blue square in the middle. */
    static File cutOut(File dir) throws Exception {
        // A 200 px blue square is drawn at (200, 200) on a transparent 600 px bitmap, so blue
        // covers exactly the middle third.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        new Canvas(bitmap).drawColor(Color.BLUE);
        Bitmap cut = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        new Canvas(cut).drawBitmap(bitmap, 200, 200, null);
        File file = new File(dir, "cutout.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The colour the view shows at (fx, fy), as fractions of its size. */
    static int colorAt(View view, float fx, float fy) {
        // Returns 0 before layout, which near treats as black, so waits simply keep polling.
        if (view.getWidth() == 0 || view.getHeight() == 0) return 0;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Fractions are scaled by the size minus one, so 1.0 hits the last pixel; for example, 0.5
        // of a 400 px width gives 199.
        return bitmap.getPixel((int) (fx * (view.getWidth() - 1)), (int) (fy * (view.getHeight() - 1)));
    }

    /** Whether the two colours differ by at most 24 in each channel. */
    static boolean near(int a, int b) {
        // Alpha is ignored.
        return Math.abs(Color.red(a) - Color.red(b)) <= 24 && Math.abs(Color.green(a) - Color.green(b)) <= 24
                && Math.abs(Color.blue(a) - Color.blue(b)) <= 24;
    }

    /** Saves a PNG of the view under target/screens/ (or -Dscreens.dir). */
    static void screenshot(View view, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // cross-fades end
        // The folder is created when missing, and an existing file with the same name is
        // overwritten.
        File screens = new File(System.getProperty("screens.dir", "target/screens"));
        screens.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
