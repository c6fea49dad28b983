/*
 * Covers the Creations screen, which lists saved pictures in one tab per folder, and the
 * saved-photo screen it opens. Pictures are written straight into DCIM/PixelShot/<folder> as the
 * editing flows would save them, and the recorded creation type picks the tab shown first. A
 * thumbnail tap starts SavedPhotoActivity, which displays the file and shares it through a
 * FileProvider content URI. Tab fragments are reached through the pager adapter's getItem and
 * checked through their fields.
 */
package com.aldavik.pixelshot.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldavik.pixelshot.PixelShotApp;
import com.pixelshot.photovideoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;

import app.adapters.TabPagerAdapter;
import app.creations.CollageMakerFragment;
import app.creations.DslrEffectFragment;
import app.creations.MagicPhotoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen gives the tab grids room to lay out their first items before the tests look for
 * them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class CreationActivityTest {

    /** A small PNG in DCIM/<app name>/<folder>, as the flows save them. */
    static File savePicture(String folder, String name, int color) throws Exception {
        // As on a device, the public folders lie in the external storage root (Robolectric keeps
        // them apart), and FileProvider forgets roots cached from an earlier test's folders.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Files go under DCIM/PixelShot/<folder>, the same place the collage test's save lands, so
        // the tabs find them as real saves.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PixelShot/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        // PNG is lossless, so the shown bitmap can later be checked for exact Color.BLUE rather
        // than a near colour.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void idle() {
        // Runs main-looper tasks due within 200 ms, enough for fragment set-up and the folder
        // listings to post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void opensOnTheRecordedTabListsEachFolderAndATapOpensTheSavedPhotoThatShares() throws Exception {
        File magicOld = savePicture("MagicPhoto", "magic_1.png", Color.RED);
        File magicNew = savePicture("MagicPhoto", "magic_2.png", Color.GREEN);
        File collage = savePicture("CollageMaker", "collage_1.png", Color.BLUE);
        // The collage save records its creation type, as the flows do.
        PixelShotApp.getInstance().logEvent("collage_creation");

        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        idle();
        ViewPager pager = activity.findViewById(R.id.vpContainer);
        assertEquals(3, pager.getCurrentItem());
        TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
        assertEquals("Collage", adapter.getPageTitle(3));

        MagicPhotoFragment magic = (MagicPhotoFragment) adapter.getItem(0);
        assertEquals(2, magic.adapter.getItemCount());
        // Newest name first (reverse string order).
        assertEquals(magicNew.getAbsolutePath(), magic.paths.get(0));
        assertEquals(magicOld.getAbsolutePath(), magic.paths.get(1));
        DslrEffectFragment dslr = (DslrEffectFragment) adapter.getItem(2);
        // No DSLR pictures were saved, so that tab shows its empty view and hides its list, while
        // the collage tab with one file hides its empty view.
        assertEquals(View.VISIBLE, dslr.emptyView.getVisibility());
        assertEquals(View.GONE, dslr.recyclerView.getVisibility());
        CollageMakerFragment collageTab = (CollageMakerFragment) adapter.getItem(3);
        assertEquals(View.GONE, collageTab.emptyView.getVisibility());

        RecyclerView grid = collageTab.recyclerView;
        // The holder for position 0 is already bound after setup and idle; the thumbnail's click
        // handler opens the saved-photo screen.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivThumbImage).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedPhotoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(collage.getAbsolutePath(), opened.getStringExtra("saveImagePath"));
        // checkCreationRoot marks an opening from Creations; this is why the Creation button is
        // hidden and Back only closes.
        assertTrue(opened.getBooleanExtra("checkCreationRoot", false));

        SavedPhotoActivity saved = Robolectric.buildActivity(SavedPhotoActivity.class, opened).setup().get();
        idle();
        assertEquals(collage, saved.savedImageFile);
        ImageView shown = saved.findViewById(R.id.ivSavedImage);
        // The image loads off the main thread, so the looper is run for up to 100 rounds of 50 ms
        // until a drawable is set.
        for (int i = 0; i < 100 && shown.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(Color.BLUE, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(4, 4));
        // Opened from Creations: no Creation button, and Back just closes.
        assertEquals(View.GONE, saved.findViewById(R.id.ivCreation).getVisibility());
        saved.findViewById(R.id.ivMoreShare).performClick();
        Intent share = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The share stream is a content URI under the app's FileProvider authority, not a file
        // path.
        assertEquals("com.pixelshot.photovideoeditor.provider", stream.getAuthority());
        // The provider resolves the URI to the saved file.
        try (Cursor file = RuntimeEnvironment.getApplication().getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("collage_1.png", file.getString(file.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(collage.length(), file.getLong(file.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.pixelshot.photovideoeditor"));
        saved.findViewById(R.id.ivBack).performClick();
        assertTrue(saved.isFinishing());
    }

    @Test
    public void unknownCreationTypeOpensTheFirstTabAndBackGoesHome() {
        // creationType is a static field, so it is cleared explicitly here and does not depend on
        // what an earlier test left behind.
        PixelShotApp.creationType = null;
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        idle();
        ViewPager pager = activity.findViewById(R.id.vpContainer);
        assertEquals(0, pager.getCurrentItem());
        MagicPhotoFragment magic = (MagicPhotoFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(0);
        // No MagicPhoto pictures were saved in this test, so the first tab shows its empty view.
        assertEquals(View.VISIBLE, magic.emptyView.getVisibility());
        activity.findViewById(R.id.ivBack).performClick();
        // Opened normally rather than from a save, Back leads to MainActivity instead of just
        // closing.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
