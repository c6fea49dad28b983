/*
 * Drives the collage screen end to end under Robolectric. Each test writes flat-colour JPEGs to a
 * temporary folder and passes their paths as a JSON array in the "selectedImages" extra. It then
 * waits until the puzzle view holds one piece per path. All interaction goes through the real
 * views: recycler rows are clicked, synthetic touch events are dispatched and dialog buttons are
 * pressed, while the main looper is advanced in small steps so background loading can post its
 * results. Checks sort pixels of piece bitmaps or of the saved JPEG into a few named colours, so
 * JPEG compression noise does not break them.
 */
package com.aldavik.pixelshot.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;
import com.aldavik.pixelshot.features.doodle.DoodleActivity;
import com.aldavik.pixelshot.features.doodle.DoodleParams;
import com.aldavik.pixelshot.features.doodle.DoodleView;
import com.aldavik.pixelshot.features.puzzle.PuzzleView;
import com.google.gson.Gson;
import com.pixelshot.photovideoeditor.R;

import host.MediaStoreProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With Robolectric's default density one dp is one pixel, so the 400dp width is the 400 px width
 * that the ratio test expects in the saved file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class CollageMakerActivityTest {
    /**
     * Each test gets a fresh folder that is deleted afterwards, so file names such as "red.jpg"
     * can be reused across tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a 300x200 picture of one colour as a JPEG at quality 95 and returns its absolute
     * path, which goes straight into the intent extra or the media store row.
     */
    private String picture(String name, int color, int exifOrientation) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Orientation 0 leaves the file without an orientation tag; any other value is written
        // into the EXIF header of the file already on disk.
        if (exifOrientation != 0) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
            exif.saveAttributes();
        }
        return file.getAbsolutePath();
    }

    /**
     * Advances the paused main looper's clock by 300 ms, running every posted task and every
     * delayed task that falls due in that window.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Lets the background work (Glide, the AsyncTasks) finish and reach the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 15 s of real time; each round runs the main looper and then sleeps 20 ms
        // so worker threads can post to it. The final assert fails the test when the deadline
        // passes first.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Idles before scrolling so pending adapter updates are applied, and after scrolling so the
     * holder is bound; if the row still has no holder, the dereference throws and the test fails
     * there.
     */
    private static View row(RecyclerView list, int position) {
        idle();
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Down and up at the same point, 50 ms apart, which is well under the long-press timeout, so
     * views see a click rather than a long press.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * A horizontal drag at height y from the left edge to the right edge. No idle follows, so
     * callers can read the doodle view's items straight after.
     */
    private static void stroke(View view, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, view.getWidth(), y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, view.getWidth(), y, 0));
    }

    /**
     * setup() runs create, start, resume and makes the activity visible; the wait then covers the
     * asynchronous loading of every picture, including an unreadable one, which still yields a
     * piece.
     */
    private static CollageMakerActivity open(String... paths) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageMakerActivity.class)
                .putExtra("selectedImages", new Gson().toJson(paths));
        CollageMakerActivity activity = Robolectric.buildActivity(CollageMakerActivity.class, intent).setup().get();
        waitFor(() -> activity.puzzleView.pieces.size() == paths.length);
        idle();
        return activity;
    }

    /** The colour at (x, y) as one of red, green, blue, magenta, black, white, or "?" if none. */
    private static String colorAt(Bitmap bitmap, int x, int y) {
        // Each channel becomes 1 above 180, 0 below 70 and -1 in between. For example, a JPEG red
        // of (254, 2, 0) gives the key "100", which maps to "red". Any mid-range channel puts "-1"
        // into the key and falls to "?".
        int c = bitmap.getPixel(x, y);
        int r = Color.red(c) > 180 ? 1 : Color.red(c) < 70 ? 0 : -1;
        int g = Color.green(c) > 180 ? 1 : Color.green(c) < 70 ? 0 : -1;
        int b = Color.blue(c) > 180 ? 1 : Color.blue(c) < 70 ? 0 : -1;
        // The empty string forces string concatenation; without it r + g + b would add the three
        // ints.
        String key = r + "" + g + b;
        switch (key) {
            case "100": return "red";
            case "010": return "green";
            case "001": return "blue";
            case "101": return "magenta";
            case "000": return "black";
            case "111": return "white";
            default: return "?";
        }
    }

    @Test
    public void threePicturesRearrangedWithPaddingBackgroundAReplacedPieceAndTextAreSavedThroughWatchVideo() throws Exception {
        CollageMakerActivity activity = open(picture("red.jpg", Color.RED, 0),
                picture("green.jpg", Color.GREEN, 0), picture("blue.jpg", Color.BLUE, 0));
        PuzzleView puzzleView = activity.puzzleView;
        // With no ratio picked the view is square, and every coordinate below is a fraction of
        // this side.
        int size = puzzleView.getWidth();
        assertEquals(size, puzzleView.getHeight());

        // Border: a padding of 20 px, then the layout of three rows, which keeps that padding.
        row(activity.toolsList, 1).performClick();
        // The 20 px padding set on the border tool must survive the switch to the three-row
        // layout, which is what the padding assert checks.
        activity.paddingSeekBar.setProgress(20);
        // With a tool panel open, Back closes the panel and the activity stays in use for the next
        // tool.
        activity.onBackPressed();
        row(activity.toolsList, 0).performClick();
        row(activity.puzzleList, 1).performClick();
        assertEquals(20f, puzzleView.getPiecePadding(), 0f);
        assertEquals(1, activity.puzzleAdapter.selectedIndex);
        activity.onBackPressed();

        // Background: black, the third square after the blurred picture and white.
        row(activity.toolsList, 6).performClick();
        row(activity.findViewById(R.id.rvCollageBackground), 2).performClick();
        activity.onBackPressed();

        // The top piece is replaced by a magenta picture picked in the gallery.
        tap(puzzleView, size / 2f, size / 6f);
        assertNotNull(puzzleView.getHandlingPiece());
        row(activity.pieceControlList, 0).performClick();
        // The static gallery mode is asserted before the gallery runs, since the gallery reads it
        // to decide what a picked photo does.
        assertEquals("gridChange", PixelShotApp.galleryMode);
        Intent galleryIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), galleryIntent.getComponent().getClassName());
        String magenta = picture("magenta.jpg", Color.MAGENTA, 0);
        // The provider is registered under the media authority so the gallery's query returns the
        // inserted row. The columns mimic MediaStore files, and media_type 1 is MEDIA_TYPE_IMAGE.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put("_data", magenta);
        values.put("date_added", 1000);
        values.put("bucket_id", "1");
        values.put("bucket_display_name", "Test");
        values.put("media_type", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        // The permission is granted before the gallery is built, so its start-up path can read the
        // store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, galleryIntent).setup().get();
        row(gallery.findViewById(R.id.rvFolder), 0).findViewById(R.id.ivAlbumImage).performClick();
        row(gallery.photoRecycler, 0).findViewById(R.id.ivSelectPhoto).performClick();
        // Picking a photo finishes the gallery; no activity result is delivered to the collage
        // here, so the replacement is detected by polling the first piece's pixels.
        assertTrue(gallery.isFinishing());
        waitFor(() -> "magenta".equals(colorAt(puzzleView.pieces.get(0).getBitmap(), 10, 10)));
        activity.onBackPressed();

        // A text, typed in the text editor.
        row(activity.toolsList, 5).performClick();
        idle();
        // The editor fragment field is only filled once the text tool has been clicked and the
        // looper has run.
        TextEditorDialogFragment textEditor = activity.textEditorDialogFragment;
        textEditor.mAddTextEditText.setText("Hello");
        textEditor.saveChange.performClick();
        waitFor(() -> activity.stickerView.getStickers().size() == 1);
        activity.onBackPressed();

        // Save: not premium, so the pro sheet; Watch Video saves after the (stand-in) ad.
        activity.findViewById(R.id.btnCollageSave).performClick();
        idle();
        // A user who is not premium gets the pro sheet instead of an immediate save.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.btnWatchVideo).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The first started activity is the ad screen and is dropped. The save runs in the
        // background, so the saved-photo screen only appears after the wait.
        shadow.getNextStartedActivity(); // the rewarded ad's screen
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent saved = shadow.getNextStartedActivity();
        assertEquals(SavedPhotoActivity.class.getName(), saved.getComponent().getClassName());
        File file = new File(saved.getStringExtra("saveImagePath"));
        // Collages land in DCIM/PixelShot/CollageMaker, the folder the Creations screen lists for
        // its collage tab.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PixelShot/CollageMaker"), file.getParentFile());
        // The recorded type "collage_creation" is the value that makes the Creations screen open
        // on its collage tab.
        assertEquals("collage_creation", PixelShotApp.creationType);

        Bitmap jpeg = BitmapFactory.decodeFile(file.getAbsolutePath());
        // The saved image has the on-screen view's width, so coordinates measured in view pixels
        // can be used on the JPEG directly.
        assertEquals(size, jpeg.getWidth());
        // size/10 lies past the 20 px outer padding; for 400 px it is x = 40, inside every row.
        int left = size / 10;
        String top = colorAt(jpeg, left, size / 6);
        String middle = colorAt(jpeg, left, size / 2);
        String bottom = colorAt(jpeg, left, size * 5 / 6);
        assertEquals("magenta", top);
        HashSet<String> others = new HashSet<>(Arrays.asList(middle, bottom));
        // The two untouched rows must hold two different original colours; the order of those two
        // is not asserted.
        assertEquals(2, others.size());
        assertTrue(Arrays.asList("red", "green", "blue").containsAll(others));
        // The padding shows the black background round and between the rows.
        assertEquals("black", colorAt(jpeg, 5, 5));
        assertEquals("black", colorAt(jpeg, left, size / 3));
        assertEquals("black", colorAt(jpeg, left, size * 2 / 3));
        // The text lies over the middle of the middle row.
        int text = 0;
        // Pixels in the middle half of the centre line whose colour differs from the row's colour
        // are counted; more than ten means the text was drawn across that row.
        for (int x = size / 4; x < size * 3 / 4; x++) {
            if (!middle.equals(colorAt(jpeg, x, size / 2))) {
                text++;
            }
        }
        assertTrue(text > 10);
    }

    @Test
    public void aDoodleOnAPieceComesBackAsThatPiece() throws Exception {
        // The second picture is stored sideways: its EXIF orientation 6 turns it upright (taller).
        CollageMakerActivity activity = open(picture("white.jpg", Color.WHITE, 0), picture("black.jpg", Color.BLACK, 6));
        Bitmap turned = activity.puzzleView.pieces.get(0).getBitmap().getHeight() > activity.puzzleView.pieces.get(0).getBitmap().getWidth()
                ? activity.puzzleView.pieces.get(0).getBitmap() : activity.puzzleView.pieces.get(1).getBitmap();
        assertEquals("black", colorAt(turned, 1, 1));

        int size = activity.puzzleView.getWidth();
        // Whichever piece this point picks is fine, because every later check compares that same
        // piece's bitmap before and after the doodle.
        tap(activity.puzzleView, size / 4f, size / 2f);
        Bitmap before = activity.puzzleView.getHandlingPiece().getBitmap();
        // The piece control at position 9 starts the doodle screen for a result with request code
        // 101; its params name the cache file the piece image is handed over in.
        row(activity.pieceControlList, 9).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        DoodleParams params = request.intent.getParcelableExtra("key_doodle_params");
        assertEquals(new File(activity.getCacheDir(), "temp_doodle.png").getAbsolutePath(), params.mImagePath);

        // A stroke, cleared with a long press on Clear and OK; then a red stroke across the middle
        // of the picture, and Save.
        DoodleActivity doodle = Robolectric.buildActivity(DoodleActivity.class, request.intent).setup().get();
        idle();
        DoodleView doodleView = (DoodleView) ((FrameLayout) doodle.findViewById(R.id.doodleContainer)).getChildAt(0);
        // A stroke at a quarter of the height creates one drawn item, which proves the clear step
        // below has something to remove.
        stroke(doodleView, doodleView.getHeight() / 4f);
        assertEquals(1, doodleView.items.size());
        doodle.findViewById(R.id.tvDoodleClear).performLongClick();
        // A long press on Clear only asks; the item list empties only after OK in the confirm
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_enter_btn_02).performClick();
        assertEquals(0, doodleView.items.size());
        stroke(doodleView, doodleView.getHeight() / 2f);
        doodle.findViewById(R.id.tvDoodleSave).performClick();
        assertTrue(doodle.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(doodle).getResultCode());

        // Robolectric does not route results between separately built activities, so the doodle's
        // result intent is delivered to the collage by hand, matched by the original request
        // intent.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(doodle).getResultIntent());
        // A reference comparison: the piece gets a new bitmap object once the doodled file has
        // been loaded in the background.
        waitFor(() -> activity.puzzleView.getHandlingPiece().getBitmap() != before);
        Bitmap after = activity.puzzleView.getHandlingPiece().getBitmap();
        assertEquals(before.getWidth(), after.getWidth());
        // The centre of the piece carries the red stroke, while the corner keeps its old colour
        // and the width is unchanged, so the doodle replaced this piece in place.
        assertEquals("red", colorAt(after, after.getWidth() / 2, after.getHeight() / 2));
        assertEquals(colorAt(before, 1, 1), colorAt(after, 1, 1));
    }

    @Test
    public void aPictureThatCanNoLongerBeReadLeavesAnEmptyPieceAndTheOthersLoad() throws Exception {
        // The middle path is never written, so loading that picture fails while the other two
        // still load.
        CollageMakerActivity activity = open(picture("red.jpg", Color.RED, 0), new File(folder.getRoot(), "gone.jpg").getAbsolutePath(), picture("blue.jpg", Color.BLUE, 0));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        int empty = 0;
        for (int i = 0; i < 3; i++) {
            // The unreadable picture leaves a piece whose bitmap is 1 px wide; exactly one such
            // piece must exist.
            if (activity.puzzleView.pieces.get(i).getBitmap().getWidth() == 1) empty++;
        }
        assertEquals(1, empty);
    }

    @Test
    public void theBlurredBackgroundBackAsksBeforeLeavingAndSubscribeOpensThePremiumScreen() throws Exception {
        CollageMakerActivity activity = open(picture("a.jpg", Color.RED, 0), picture("b.jpg", Color.GREEN, 0));
        // The first square is the first picture, blurred into the background.
        row(activity.toolsList, 6).performClick();
        // Square 0 of the background list is the first picture blurred, and it is built in the
        // background, hence the wait for a bitmap drawable.
        row(activity.findViewById(R.id.rvCollageBackground), 0).performClick();
        waitFor(() -> activity.puzzleView.getBackground() instanceof BitmapDrawable);
        assertEquals("red", colorAt(((BitmapDrawable) activity.puzzleView.getBackground()).getBitmap(), 20, 20));
        activity.onBackPressed();

        // With no tool panel open, Back shows the discard dialog; Cancel must close it and leave
        // the activity running.
        activity.onBackPressed();
        Dialog discard = ShadowDialog.getLatestDialog();
        discard.findViewById(R.id.tvCancel).performClick();
        assertFalse(discard.isShowing());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btnCollageSave).performClick();
        idle();
        // The pro sheet's subscribe button opens the premium screen instead of saving.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubscription).performClick();
        assertEquals(PixelShotPremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.ivCollageBack).performClick();
        // Discard finishes the activity and clears editMode to null.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDiscard).performClick();
        assertTrue(activity.isFinishing());
        assertNull(activity.editMode);
    }

    @Test
    public void aPremiumUserSavesInThePickedRatioWithoutTheProSheet() throws Exception {
        // commit() writes the premium flag synchronously, so it is already set when the activity
        // reads it during setup.
        PixelShotApp.getInstance().preferenceStore.editor.putBoolean("isPremium", true).commit();
        CollageMakerActivity activity = open(picture("a.jpg", Color.RED, 0), picture("b.jpg", Color.GREEN, 0), picture("c.jpg", Color.BLUE, 0));
        // Ratio: 4:5, then 16:9, each fitted to the width of the screen.
        row(activity.toolsList, 2).performClick();
        // Ratio row 5 is 4:5; fitted to the 400 px width the height is 400 * 5 / 4 = 500.
        row(activity.ratioList, 5).findViewById(R.id.aspect_ratio_preview).performClick();
        idle();
        assertEquals(500, activity.puzzleView.getHeight());
        // Ratio row 9 is 16:9, giving 400 * 9 / 16 = 225.
        row(activity.ratioList, 9).findViewById(R.id.aspect_ratio_preview).performClick();
        idle();
        assertEquals(225, activity.puzzleView.getHeight());
        activity.onBackPressed();
        activity.findViewById(R.id.btnCollageSave).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // A premium save starts the saved-photo screen directly, so no dialog is ever shown in
        // this test.
        assertNull(ShadowDialog.getLatestDialog());
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedPhotoActivity.class.getName(), saved.getComponent().getClassName());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getStringExtra("saveImagePath"));
        assertEquals(400, jpeg.getWidth());
        assertEquals(225, jpeg.getHeight());
    }
}
