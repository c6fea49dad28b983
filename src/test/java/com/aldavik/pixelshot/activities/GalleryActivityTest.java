/*
 * Robolectric tests of the gallery picker, run against a media-store provider that setUp fills
 * with ten camera pictures, two newer screenshots and one video. Each test opens the activity,
 * then taps rows of the folder list and photo grid through row(), which idles the main looper
 * first so the rows are bound. The checks cover folder order and counts, the nine-picture limit,
 * removing picks, the intent that starts the collage, the two-picture minimum, change mode
 * swapping a collage piece, and the empty state. galleryMode is a static field shared by every
 * test, so setUp resets it.
 */
package com.aldavik.pixelshot.activities;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.PixelShotApp;
import com.google.gson.Gson;
import com.pixelshot.photovideoeditor.R;

import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GalleryActivityTest {

    @Before
    public void setUp() {
        // Routes the resolver's inserts and the activity's queries to this provider under the
        // media-store authority.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Ten camera pictures (older), two screenshots (newer), and a video that is no picture.
        for (int i = 0; i < 10; i++) {
            // Dates 1000 to 1009 make cam_9 the newest camera picture and cam_0 the oldest; the
            // screenshots at 5000 and 5001 are newer than all of them.
            add("/sdcard/DCIM/Camera/cam_" + i + ".jpg", 1000 + i, "11", "Camera", 1);
        }
        add("/sdcard/Pictures/Screenshots/shot_0.png", 5000, "22", "Screenshots", 1);
        add("/sdcard/Pictures/Screenshots/shot_1.png", 5001, "22", "Screenshots", 1);
        // Media type 3 marks a video (1 is an image), and the gallery must leave it out: only two
        // folders are expected.
        add("/sdcard/Movies/clip.mp4", 9000, "33", "Movies", 3);
        // Granted up front so the activity reads the store without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Reset because the change-mode test leaves this static set to gridChange.
        PixelShotApp.galleryMode = "grid";
    }

    private static void add(String path, long date, String bucketId, String bucket, int mediaType) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("date_added", date);
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", bucket);
        values.put("media_type", mediaType);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static View row(RecyclerView list, int position, int id) {
        idle();
        // Returns the child with that id inside the row's item view; throws NullPointerException
        // if the row has not been laid out.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static GalleryActivity open() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void listsFoldersNewestFirstPicksThreeRemovesOneAndStartsTheCollageWithTwo() {
        GalleryActivity activity = open();
        assertEquals(View.GONE, activity.progressView.getVisibility());
        // Folders come newest first: Screenshots (5001) before Camera (1009), each with its newest
        // file as the path and its count as text.
        assertEquals(2, activity.folders.size());
        assertEquals("Screenshots", activity.folders.get(0).getFolderName());
        assertEquals("2", activity.folders.get(0).getCount());
        assertEquals("/sdcard/Pictures/Screenshots/shot_1.png", activity.folders.get(0).getPath());
        assertEquals("Camera", activity.folders.get(1).getFolderName());
        assertEquals("10", activity.folders.get(1).getCount());

        RecyclerView folderList = activity.findViewById(R.id.rvFolder);
        row(folderList, 1, R.id.ivAlbumImage).performClick();
        assertEquals(View.VISIBLE, activity.imageContainer.getVisibility());
        assertEquals("Camera", activity.txtFolderName.getText().toString());
        assertEquals(10, activity.imageList.size());
        RecyclerView grid = activity.photoRecycler;
        // The grid lists pictures newest first, so positions 0 to 2 pick cam_9, cam_8 and cam_7.
        for (int i = 0; i < 3; i++) {
            row(grid, i, R.id.ivSelectPhoto).performClick();
        }
        assertEquals("Selected Images(3/9)", activity.txtSelectedCount.getText().toString());
        assertEquals(View.VISIBLE, row(grid, 0, R.id.ivSelectedTick).getVisibility());

        // The cross on the first pick takes it out and clears its tick.
        row(activity.rvSelected, 0, R.id.ivRemovePhoto).performClick();
        assertEquals("Selected Images(2/9)", activity.txtSelectedCount.getText().toString());
        assertEquals(View.GONE, row(grid, 0, R.id.ivSelectedTick).getVisibility());

        activity.findViewById(R.id.btnCollage).performClick();
        Intent collage = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.aldavik.pixelshot.activities.CollageMakerActivity", collage.getComponent().getClassName());
        String[] paths = new Gson().fromJson(collage.getStringExtra("selectedImages"), String[].class);
        // With cam_9 removed, the picks left in order are cam_8 and cam_7, sent as a JSON array of
        // paths.
        assertArrayEquals(new String[]{"/sdcard/DCIM/Camera/cam_8.jpg", "/sdcard/DCIM/Camera/cam_7.jpg"}, paths);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTenthPickIsRefusedAndPicksSurviveAFolderChange() {
        GalleryActivity activity = open();
        RecyclerView folderList = activity.findViewById(R.id.rvFolder);
        row(folderList, 1, R.id.ivAlbumImage).performClick();
        // Ten taps on positions 0 to 9: the first nine are kept, and the tenth, cam_0, is refused
        // with a toast.
        for (int i = 0; i < 10; i++) {
            row(activity.photoRecycler, i, R.id.ivSelectPhoto).performClick();
        }
        assertEquals(9, activity.selectedImages.size());
        assertEquals(activity.getString(R.string.max_nine_photo), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.imageList.get(9).getSelected());

        // Back returns to the folders; another folder shows no ticks, the camera folder its picks.
        activity.findViewById(R.id.ivBack).performClick();
        assertEquals(View.VISIBLE, activity.folderContainer.getVisibility());
        assertFalse(activity.isFinishing());
        row(folderList, 0, R.id.ivAlbumImage).performClick();
        assertFalse(activity.imageList.get(0).getSelected());
        // Back from a folder's pictures returns to the folder list.
        activity.onBackPressed();
        row(folderList, 1, R.id.ivAlbumImage).performClick();
        assertTrue(activity.imageList.get(0).getSelected());
        assertFalse(activity.imageList.get(9).getSelected());
        activity.onBackPressed();
        // The second back, from the folder list, finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inChangeModeTheTappedPictureReplacesTheCollagesSelectedPieceAndTheGalleryCloses() throws Exception {
        File red = CreationActivityTest.savePicture("CollageMaker", "red.png", Color.RED);
        File green = CreationActivityTest.savePicture("CollageMaker", "green.png", Color.GREEN);
        File blue = CreationActivityTest.savePicture("CollageMaker", "blue.png", Color.BLUE);
        // Date 8000 is newer than every seeded row, so the Blue folder comes first.
        add(blue.getAbsolutePath(), 8000, "44", "Blue", 1);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CollageMakerActivity.class)
                .putExtra("selectedImages", new Gson().toJson(Arrays.asList(red.getAbsolutePath(), green.getAbsolutePath())));
        CollageMakerActivity collage = Robolectric.buildActivity(CollageMakerActivity.class, start).setup().get();
        // The collage loads its pieces asynchronously, so the test polls until both are there.
        waitFor(() -> collage.puzzleView.pieces.size() == 2);
        // The piece the Change tool acts on.
        collage.puzzleView.setHandlingPiece(collage.puzzleView.pieces.get(0));
        // Set after the collage is built and before the gallery opens, so the gallery opens in
        // change mode.
        PixelShotApp.galleryMode = "gridChange";

        GalleryActivity activity = open();
        // Change mode hides the selected-pictures panel.
        assertEquals(View.GONE, activity.findViewById(R.id.llSelectedPanel).getVisibility());
        assertEquals("Blue", activity.folders.get(0).getFolderName());
        row(activity.findViewById(R.id.rvFolder), 0, R.id.ivAlbumImage).performClick();
        // In change mode a single tap replaces the piece and closes the gallery without keeping a
        // selection.
        row(activity.photoRecycler, 0, R.id.ivSelectPhoto).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, activity.selectedImages.size());
        // The new picture arrives asynchronously; the piece counts as replaced once its top-left
        // pixel is blue.
        waitFor(() -> ((BitmapDrawable) collage.puzzleView.pieces.get(0).drawable).getBitmap().getPixel(0, 0) == Color.BLUE);
    }

    /**
     * Polls up to 100 times, each time sleeping 50 ms of real time for background threads and then
     * idling the looper, so at most about five seconds pass before the final assertion fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theCollageNeedsTwoPictures() {
        GalleryActivity activity = open();
        row(activity.findViewById(R.id.rvFolder), 0, R.id.ivAlbumImage).performClick();
        // One pick is below the minimum of two, so the collage button shows a toast and starts
        // nothing.
        row(activity.photoRecycler, 0, R.id.ivSelectPhoto).performClick();
        activity.findViewById(R.id.btnCollage).performClick();
        assertEquals(activity.getString(R.string.minimum_two_photo), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutPicturesTheEmptyViewShows() {
        // The test expects this fresh registration to leave no pictures to list, so the empty view
        // replaces the folder list.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        GalleryActivity activity = open();
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.folderContainer.getVisibility());
    }
}
