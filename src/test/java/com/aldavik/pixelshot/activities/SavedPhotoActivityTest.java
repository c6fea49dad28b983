/*
 * Exercises the screen shown after a picture is saved, under Robolectric. Each test opens it the
 * way the editor does, with only the saved file's path, then presses its buttons. It checks which
 * screen is started, which static PixelShotApp values were set, and which dialog or toast appears.
 * Flow buttons depend on unlock flags in the preference store: an unlocked flow opens at once,
 * while a locked one sets lockFeature and shows a lock dialog whose video, subscribe and close
 * buttons are each checked. Premium state decides whether the ad area is shown.
 */
package com.aldavik.pixelshot.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.aldavik.pixelshot.PixelShotApp;
import com.pesonal.adsdk.AppManage;
import com.pesonal.adsdk.MoreAppItem;
import com.pixelshot.photovideoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedPhotoActivityTest {
    private File picture;
    private ActivityController<SavedPhotoActivity> controller;

    @After
    public void tearDown() {
        // Clears the more-apps list that the best-app test fills, so an entry added in one test
        // does not show up in the next.
        AppManage.getInstance(RuntimeEnvironment.getApplication())._MoreAppData.clear();
    }

    /** The screen as the editor's save opens it (no checkCreationRoot). */
    private SavedPhotoActivity openFromEditor() throws Exception {
        // The saved file sits under a MagicPhoto folder and is reused as the picked picture in the
        // DSLR step.
        picture = CreationActivityTest.savePicture("MagicPhoto", "saved.png", Color.RED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavedPhotoActivity.class)
                .putExtra("saveImagePath", picture.getAbsolutePath());
        controller = Robolectric.buildActivity(SavedPhotoActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String next(Activity activity) {
        // Takes the next started intent and fails with a null pointer if the click started
        // nothing.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void unlock(String key) {
        // commit writes at once, so a screen built after this call reads the new value.
        PixelShotApp.getInstance().preferenceStore.editor.putBoolean(key, true).commit();
    }

    @Test
    public void buttonsOpenCreationsTheFlowsAndHome() throws Exception {
        unlock("isUnLockBGChange");
        unlock("isUnLockCollage");
        unlock("isUnLockdslr");
        SavedPhotoActivity activity = openFromEditor();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivCreation).getVisibility());
        // Not premium: the ad space shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlAdLayout).getVisibility());

        activity.findViewById(R.id.ivCreation).performClick();
        assertEquals(CreationActivity.class.getName(), next(activity));
        activity.findViewById(R.id.btnMagicPhoto).performClick();
        assertEquals(TemplateListActivity.class.getName(), next(activity));
        activity.findViewById(R.id.btnAutoCut).performClick();
        assertEquals(BackgroundListActivity.class.getName(), next(activity));
        // Cleared first so the grid value asserted below can only come from this click.
        PixelShotApp.galleryMode = null;
        activity.findViewById(R.id.btnCollageMaker).performClick();
        assertEquals(GalleryActivity.class.getName(), next(activity));
        assertEquals("grid", PixelShotApp.galleryMode);

        // DSLR: pick a picture, then the crop screen gets its path.
        activity.findViewById(R.id.btnDSLREffect).performClick();
        // The DSLR button starts a chooser for a result with request code 10002, and the chooser
        // wraps a pick intent.
        assertEquals(10002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Handing the chooser back a file URI makes the screen open the crop screen with that
        // file's path and set the DSLR route.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picture.getAbsolutePath(), crop.getStringExtra("imagePathPassIntent"));
        assertEquals(activity.getString(R.string.check_from_dslr), PixelShotApp.checkFrom);

        activity.findViewById(R.id.ivBack).performClick();
        assertEquals(MainActivity.class.getName(), next(activity));
        // Back opens the main screen without finishing this one.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lockedFlowShowsTheLockDialogWhoseVideoUnlocksItAndSubscribeOpensPremium() throws Exception {
        SavedPhotoActivity activity = openFromEditor();
        activity.findViewById(R.id.btnAutoCut).performClick();
        assertEquals(activity.getString(R.string.check_lock_bg_change), PixelShotApp.lockFeature);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A locked flow starts nothing until it is unlocked.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        dialog.findViewById(R.id.tvWatchVideo).performClick();
        // Taken off the list so the later checks see only the intents they expect.
        shadowOf(activity).getNextStartedActivity(); // the rewarded ad's screen
        assertFalse(dialog.isShowing());
        // Watching the video closes the dialog and stores the unlock flag for this flow only.
        assertTrue(PixelShotApp.getInstance().preferenceStore.prefs.getBoolean("isUnLockBGChange", false));
        // Collage and DSLR stay locked.
        assertFalse(PixelShotApp.getInstance().preferenceStore.prefs.getBoolean("isUnLockCollage", false));
        // The screen goes through a pause and resume before the button is pressed again.
        controller.pause().resume();
        activity.findViewById(R.id.btnAutoCut).performClick();
        // Once unlocked, the same button opens the background list directly.
        assertEquals(BackgroundListActivity.class.getName(), next(activity));

        activity.findViewById(R.id.btnCollageMaker).performClick();
        assertEquals(activity.getString(R.string.check_lock_collage), PixelShotApp.lockFeature);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSubscribeNow).performClick();
        assertEquals(PixelShotPremiumActivity.class.getName(), next(activity));
        activity.findViewById(R.id.btnDSLREffect).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Close dismisses the lock dialog and starts nothing.
        dialog.findViewById(R.id.ivClose).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bestAppOpensTheStorePageOfTheShownAppAndPremiumHidesTheAds() throws Exception {
        // One more-apps entry is added before the screen is built, so its name fills the best-app
        // slot.
        AppManage.getInstance(RuntimeEnvironment.getApplication())._MoreAppData
                .add(new MoreAppItem("Other App", "file:///none.png", "com.example.other"));
        PixelShotApp.getInstance().preferenceStore.editor.putBoolean("isPremium", true).commit();
        SavedPhotoActivity activity = openFromEditor();
        assertEquals(View.GONE, activity.findViewById(R.id.rlAdLayout).getVisibility());
        assertEquals("Other App", ((android.widget.TextView) activity.findViewById(R.id.tvBestAppName)).getText().toString());
        activity.findViewById(R.id.btnBestApp).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is the store_apps_link string followed by the package of the app shown.
        assertEquals(activity.getString(R.string.store_apps_link) + "com.example.other", store.getDataString());
    }

    @Test
    public void sharingToAnAppThatIsNotInstalledToastsIt() throws Exception {
        SavedPhotoActivity activity = openFromEditor();
        activity.findViewById(R.id.ivWhatsApp).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        // The shared file goes out as a content URI under the app's provider authority rather than
        // as a file path.
        assertEquals("com.pixelshot.photovideoeditor.provider", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // From here Robolectric throws ActivityNotFoundException when no activity resolves a
        // started intent, so the Instagram share fails as it would without the app, and the screen
        // answers with the instagram_no_install toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.ivInstagram).performClick();
        assertEquals(activity.getString(R.string.instagram_no_install), ShadowToast.getTextOfLatestToast());
    }
}
