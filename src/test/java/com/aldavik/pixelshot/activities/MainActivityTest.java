/*
 * Robolectric tests of the home screen: each test clicks a button and checks what it leads to,
 * whether a toast, the lock dialog, a permission request or the next activity. Started activities
 * are read from the shadow application's queue through next(), which idles the main looper first.
 * Feature buttons that need storage go through Dexter's request screen, which answerPermissions()
 * plays out. Locks, premium and the more-apps list live in shared preferences and AppManage
 * statics, so setUp and tearDown clear what one test could leave behind for the next.
 */
package com.aldavik.pixelshot.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aldavik.pixelshot.PixelShotApp;
import com.karumi.dexter.DexterActivity;
import com.pesonal.adsdk.AppManage;
import com.pesonal.adsdk.MoreAppItem;
import com.pixelshot.photovideoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The two results passed on denial follow this order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application app;
    private ConnectivityManager connectivity;
    private NetworkInfo network;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so a test can go back online after offline().
        network = connectivity.getActiveNetworkInfo();
        AppManage.getInstance(app)._MoreAppData.clear();
    }

    @After
    public void tearDown() {
        AppManage.getInstance(app)._MoreAppData.clear();
        AppManage.updateStatus = 0;
        // Without this reset, the update flag set by one test would stay set for every later test.
        AppManage.latestVersion = "";
    }

    private void pref(String key) {
        // commit writes before returning, so a screen opened right after sees the flag.
        PixelShotApp.getInstance().preferenceStore.editor.putBoolean(key, true).commit();
    }

    private void offline() {
        // With no active network the screen treats the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    private MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops whatever the screen started while opening, so next() sees only the intents from
        // later clicks.
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Dexter asks through its own screen; this plays that screen with the storage permissions given or refused. */
    private Intent answerPermissions(boolean grant) {
        // The first intent must be Dexter's request screen. Its permissions are set before that
        // screen is built, so on grant it finishes at once, and on refusal it is handed a denied
        // result for both. The method returns whatever the home screen starts once Dexter has
        // answered.
        Intent request = next();
        assertEquals(DexterActivity.class.getName(), target(request));
        if (grant) {
            shadowOf(app).grantPermissions(STORAGE);
        } else {
            shadowOf(app).denyPermissions(STORAGE);
        }
        Activity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        if (!grant) {
            dexter.onRequestPermissionsResult(42, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        }
        // Both paths must end with Dexter's screen closing.
        assertTrue(dexter.isFinishing());
        return next();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void magicPhotoChecksTheNetworkThenOpensTemplates() {
        MainActivity main = open();
        offline();
        // Offline, Magic Photo stops at a toast and starts nothing; once the saved network is
        // back, it asks for storage and opens the templates.
        click(main, R.id.btnMagicPhoto);
        assertEquals(main.getString(R.string.no_internet_connection_turn_on_your_internet_connection_and_try_again), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(main, R.id.btnMagicPhoto);
        assertEquals(TemplateListActivity.class.getName(), target(answerPermissions(true)));
    }

    @Test
    public void lockDialogClosesOrLeadsToPremium() {
        MainActivity main = open();
        // Background Changes starts locked, so its lock icon shows and a click opens the lock
        // dialog.
        assertEquals(View.VISIBLE, main.ivLockBGChanges.getVisibility());
        click(main, R.id.btnBackgroundChanges);
        Dialog lock = main.getLockDialog();
        assertTrue(lock.isShowing());
        lock.findViewById(R.id.ivClose).performClick();
        assertFalse(lock.isShowing());
        assertNull(next());
        click(main, R.id.btnCollageMaker);
        // In the Collage Maker lock dialog, Subscribe Now leads to the premium screen.
        main.getLockDialog().findViewById(R.id.tvSubscribeNow).performClick();
        assertEquals(PixelShotPremiumActivity.class.getName(), target(next()));
    }

    @Test
    public void watchVideoUnlocksTheFeatureAfterResume() {
        // Built through the controller so the screen can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.btnBackgroundChanges);
        main.getLockDialog().findViewById(R.id.tvWatchVideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Watching the video stores the unlock flag; the icon is checked only after the resume,
        // where this test expects the screen to refresh it.
        assertTrue(PixelShotApp.getInstance().preferenceStore.prefs.getBoolean("isUnLockBGChange", false));
        controller.pause().resume();
        assertEquals(View.GONE, main.ivLockBGChanges.getVisibility());
        // Clears what the video click started, so the next intent is Dexter's request.
        shadowOf(app).clearNextStartedActivities();
        click(main, R.id.btnBackgroundChanges);
        assertEquals(BackgroundListActivity.class.getName(), target(answerPermissions(true)));
    }

    @Test
    public void unlockedCollageOpensTheGalleryInGridModeWithoutNetwork() {
        pref("isUnLockCollage");
        MainActivity main = open();
        assertEquals(View.GONE, main.ivLockCollage.getVisibility());
        offline();
        // Once unlocked, the collage works offline and sets the gallery to plain grid mode.
        click(main, R.id.btnCollageMaker);
        assertEquals(GalleryActivity.class.getName(), target(answerPermissions(true)));
        assertEquals("grid", PixelShotApp.galleryMode);
    }

    @Test
    public void dslrPicksAnImageAndCropsIt() {
        pref("isUnLockdslr");
        MainActivity main = open();
        click(main, R.id.btnDSLREffect);
        Intent chooser = answerPermissions(true);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Returns a file URI as the chooser result; the crop screen gets its path, and checkFrom
        // records the DSLR route.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/photo.jpg")));
        Intent crop = next();
        assertEquals(PhotoCropActivity.class.getName(), target(crop));
        assertEquals("/sdcard/photo.jpg", crop.getStringExtra("imagePathPassIntent"));
        assertEquals(main.getString(R.string.check_from_dslr), PixelShotApp.checkFrom);
    }

    @Test
    public void creationOpensCreationsOnTheMagicPhotoTab() {
        MainActivity main = open();
        click(main, R.id.btnCreation);
        assertEquals(CreationActivity.class.getName(), target(answerPermissions(true)));
        // Besides opening the creations screen, the click sets the static creation type.
        assertEquals("magic_photo_creation", PixelShotApp.creationType);
    }

    @Test
    public void aPermanentDenialOpensTheAppSettings() {
        MainActivity main = open();
        click(main, R.id.btnCreation);
        // A refusal leads to the app's own details page in the system settings.
        Intent settings = answerPermissions(false);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.pixelshot.photovideoeditor", settings.getDataString());
    }

    @Test
    public void giftProAndSettingOpenTheirScreens() {
        MainActivity main = open();
        click(main, R.id.btnGift);
        assertEquals(TopAppsActivity.class.getName(), target(next()));
        click(main, R.id.btnPro);
        assertEquals(PixelShotPremiumActivity.class.getName(), target(next()));
        click(main, R.id.btnSetting);
        assertEquals(SettingActivity.class.getName(), target(next()));
        // With premium set, a newly opened screen hides the locks, and Pro leads to the
        // active-premium screen.
        pref("isPremium");
        main = open();
        assertEquals(View.GONE, main.ivLockDSLR.getVisibility());
        click(main, R.id.btnPro);
        assertEquals(ActivePremiumActivity.class.getName(), target(next()));
    }

    @Test
    public void topAndBestAppOpenTheMoreAppsStorePages() {
        MainActivity main = open();
        assertEquals("Ads", main.tvTopAppName.getText().toString());
        assertEquals("Ads", main.tvBestAppName.getText().toString());
        // Top App takes the first more-apps entry and Best App the second; until both exist, the
        // labels keep the default text.
        AppManage.getInstance(app)._MoreAppData.add(new MoreAppItem("One", "", "com.example.one"));
        // One entry is not enough for both slots: the home screen opens, and Best App opens nothing.
        main = open();
        assertEquals("Ads", main.tvBestAppName.getText().toString());
        click(main, R.id.btnBestApp);
        assertNull(next());
        AppManage.getInstance(app)._MoreAppData.add(new MoreAppItem("Two", "", "com.example.two"));
        main = open();
        click(main, R.id.btnTopApp);
        // Each button opens the store page for its entry's package.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.one", next().getDataString());
        click(main, R.id.btnBestApp);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.two", next().getDataString());
        assertEquals("Two", main.tvBestAppName.getText().toString());
    }

    @Test
    public void noInternetDialogClosesOrRetries() {
        // Going offline before opening makes the no-internet dialog show as the screen starts.
        offline();
        MainActivity main = open();
        Dialog dialog = main.noInternetDialog;
        assertTrue(dialog.isShowing());
        // Retry dismisses the dialog and recreates the activity.
        dialog.findViewById(R.id.tvRetry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Retry recreates the screen: this instance is replaced, not finished.
        assertTrue(main.isDestroyed());
        assertFalse(main.isFinishing());
        main = open();
        // Close in the same dialog finishes the screen.
        main.noInternetDialog.findViewById(R.id.tvClose).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateDialogShowsWhenANewerVersionIsOut() {
        // With an update flagged, opening the screen shows the update dialog, and its Update
        // button opens the app's own store page.
        AppManage.updateStatus = 1;
        AppManage.latestVersion = "2.5";
        open();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("Update PixelShot", ((TextView) update.findViewById(R.id.txtTitle)).getText().toString());
        update.findViewById(R.id.txtUpdate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.pixelshot.photovideoeditor", next().getDataString());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = open();
        // Back shows the exit dialog: No dismisses it and keeps the screen, while Yes finishes it.
        main.onBackPressed();
        main.exitDialog.findViewById(R.id.tvNo).performClick();
        assertFalse(main.exitDialog.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        main.exitDialog.findViewById(R.id.tvYes).performClick();
        assertTrue(main.isFinishing());
    }
}
