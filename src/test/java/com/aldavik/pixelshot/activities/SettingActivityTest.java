/*
 * Drives the settings screen through Robolectric and checks what each control does. The clear-data
 * dialog reports the size of the downloaded templates and deletes them only on Yes. The links
 * start the expected screens or Play store addresses. The feedback dialog sends to a local
 * ApiServer, first failing against a closed port and then succeeding. Some state outlives a single
 * test: the more-apps list, the cached ApiClient and JVM system properties. So every test that
 * changes one of these puts it back in a tearDown or finally block.
 */
package com.aldavik.pixelshot.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aldavik.pixelshot.PixelShotApp;
import com.pesonal.adsdk.AppManage;
import com.pesonal.adsdk.MoreAppItem;
import com.pixelshot.photovideoeditor.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.network.ApiClient;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The list belongs to the instance getInstance returns, so an item added by one test would
        // otherwise show as the top app in the next.
        AppManage.getInstance(app)._MoreAppData.clear();
    }

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private Intent next() {
        // Each call removes the intent it returns from the application's queue. A check therefore
        // sees only the activity started since the previous check, and gets null if nothing was
        // started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void clearDataShowsTheTemplatesSizeAndDeletesThemOnYes() throws Exception {
        // The test later expects the whole template_zip folder to be deleted, not just this one
        // template.
        File folder = new File(app.getFilesDir(), "template_zip/t1");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "a.png"))) {
            // 3 * 1024 = 3072 bytes, which the dialog formats as 3072 / 1024 = "3.00 KB".
            out.write(new byte[3 * 1024]);
        }
        SettingActivity setting = open();
        setting.findViewById(R.id.tvClearData).performClick();
        assertEquals("Downloaded templates use 3.00 KB. Delete them?",
                ((TextView) setting.feedbackDialog.findViewById(R.id.tvShareTitle)).getText().toString());
        // No must only close the dialog; the folder check below proves nothing was deleted.
        setting.feedbackDialog.findViewById(R.id.tvNo).performClick();
        assertFalse(setting.feedbackDialog.isShowing());
        assertTrue(folder.exists());
        // The same feedbackDialog field is reused, so the dialog is reopened before Yes is
        // clicked.
        setting.findViewById(R.id.tvClearData).performClick();
        setting.feedbackDialog.findViewById(R.id.btnYes).performClick();
        assertFalse(setting.feedbackDialog.isShowing());
        assertFalse(new File(app.getFilesDir(), "template_zip").exists());
    }

    @Test
    public void linksOpenTopAppsPremiumShareRateAndTheTopApp() {
        // Added before the activity is built, because the top-app row is filled when the screen is
        // created.
        AppManage.getInstance(app)._MoreAppData.add(new MoreAppItem("One", "", "com.example.one"));
        SettingActivity setting = open();
        assertEquals("One", ((TextView) setting.findViewById(R.id.tvTopAppName)).getText().toString());
        setting.findViewById(R.id.tvTopApps).performClick();
        assertEquals(TopAppsActivity.class.getName(), next().getComponent().getClassName());
        setting.findViewById(R.id.tvGetPremium).performClick();
        assertEquals(PixelShotPremiumActivity.class.getName(), next().getComponent().getClassName());
        setting.findViewById(R.id.tvShareApp).performClick();
        // Sharing starts a chooser, so the ACTION_SEND intent is read from its EXTRA_INTENT.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.pixelshot.photovideoeditor"));
        setting.findViewById(R.id.ivExcellent).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.pixelshot.photovideoeditor", next().getDataString());
        setting.findViewById(R.id.rlTopApp).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.one", next().getDataString());
        // The premium flag is read when the screen is created, so a fresh activity is built before
        // Get Premium is clicked again.
        PixelShotApp.getInstance().preferenceStore.editor.putBoolean("isPremium", true).commit();
        setting = open();
        setting.findViewById(R.id.tvGetPremium).performClick();
        assertEquals(ActivePremiumActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void feedbackReachesTheApiServer() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl() reports it. Received feedback is
        // stored under the temporary folder.
        ApiServer server = ApiServer.start(0, temp.getRoot().toPath());
        // First with no server answering: the send fails, and the dialog is usable again.
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        // Clearing the cached client makes the next request build a new one from the api.base.url
        // property just set. Port 1 on loopback has no listener, so the connection fails.
        ApiClient.instance = null;
        // Retrofit picks its Android platform (replies on the main thread, as on a device) by this VM name.
        String vm = System.setProperty("java.vm.name", "Dalvik");
        try {
            SettingActivity setting = open();
            setting.findViewById(R.id.ivGood).performClick();
            TextView text = setting.feedbackDialog.findViewById(R.id.etTypeFeedback);
            text.setText("Lovely filters");
            View submit = setting.feedbackDialog.findViewById(R.id.btnSubmit);
            submit.performClick();
            // The reply is posted to the main looper, so each round sleeps in real time for the
            // network thread and then runs the looper. This allows at most 100 × 50 ms, about 5 s.
            // The submit button becoming visible again marks the failure as handled.
            for (int i = 0; i < 100 && submit.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertEquals(View.VISIBLE, submit.getVisibility());
            assertTrue(text.isEnabled());
            assertTrue(setting.feedbackDialog.isShowing());

            // The same dialog and text are now sent to the running server, with the client rebuilt
            // once more.
            System.setProperty("api.base.url", server.baseUrl());
            ApiClient.instance = null;
            submit.performClick();
            // Here the dialog closing is the sign of success, so the loop waits for that instead
            // of the button.
            for (int i = 0; i < 100 && setting.feedbackDialog.isShowing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertFalse(setting.feedbackDialog.isShowing());
            assertEquals(1, server.feedback().size());
            assertEquals("2", server.feedback().get(0).appId());
            assertEquals("Lovely filters", server.feedback().get(0).feedback());
        } finally {
            // Restores the system properties and the client cache so that later tests in the same
            // JVM start clean.
            server.stop();
            System.setProperty("java.vm.name", vm);
            System.clearProperty("api.base.url");
            ApiClient.instance = null;
        }
    }

    @Test
    public void emptyFeedbackIsRefusedAndOfflineSaysSo() {
        SettingActivity setting = open();
        setting.findViewById(R.id.ivBad).performClick();
        // The feedback text is empty, so submitting gives the write_review toast.
        setting.feedbackDialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals(setting.getString(R.string.write_review), ShadowToast.getTextOfLatestToast());
        // With no active network, the next submit is still made with empty text. The test expects
        // the no-internet notice, with the dialog left open.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        setting.feedbackDialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals(View.VISIBLE, setting.feedbackDialog.findViewById(R.id.tvNoInternet).getVisibility());
        assertTrue(setting.feedbackDialog.isShowing());
    }
}
