/*
 * Lets the user remove a photo's background by hand. A cropped image arrives as bytes in the
 * launching intent and goes to an image segmentation analyzer in a background task, whose result
 * is handed to a success listener built with this activity. Toolbar clicks switch the
 * EraseHoverView between erase, restore and lock modes, step its mask history back and forth, and
 * cycle the preview background. Undo and redo change the view's history index and flip flags and
 * the static source and mask bitmaps it exposes. Saving waits for an interstitial ad to close,
 * composites source through mask into a cache PNG, and passes its path to one of two editor
 * screens chosen by PixelShotApp.checkFrom.
 */
package com.aldavik.pixelshot.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.models.GetCatBackgroundResponse;
import com.google.gson.Gson;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.pixelshot.photovideoeditor.R;

import app.support.AppUtils;
import ads.manager.AppManager;
import app.callbacks.PrintStackFailureListener;
import app.callbacks.SegmentationSuccessListener;
import app.callback.AdClosedListener;
import app.util.CoroutineAsyncTask;
import app.erase.EraseHoverView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ManualBGRemoveActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Decoded from the cropImage extra, or null when that extra is missing; this is the bitmap the
     * segmentation frame is built from.
     */
    public Bitmap cropBitmap;

    public RelativeLayout imageSetLayout;

    /**
     * Brush size and cursor offset controls, both ranged 0 to 100, whose progress is passed
     * unchanged to mHoverView.
     */
    public SeekBar eraseSizeBar, offsetBar;

    /**
     * Pixel sizes computed once in onCreate from the display metrics; editAreaHeight is the screen
     * height left after the toolbar and bottom bar.
     */
    public int screenWidth, editAreaHeight, toolbarHeight, bottomBarHeight;

    public double density;

    /**
     * Replaced in onCreate by the list parsed from the templateData extra, and turned back into
     * JSON on save so the next editor gets the same data.
     */
    public ArrayList<GetCatBackgroundResponse.Category> templateCategories = new ArrayList<>();

    public EraseHoverView mHoverView;

    public AppCompatImageView eraserView, undoView, unEraserView;

    public AppCompatImageView colorBgView,photoLockView, redoView, saveView;

    /**
     * Preview background state: 0 shows the bg_transparent drawable, 1 white, 2 black; the color
     * button advances it modulo 3.
     */
    public int bgColorIndex;

    public static final int DEFAULT_INDEX = 0;

    public LinearLayout seekBarLayout;
    /**
     * Read from the launching intent (default 0) and passed on unchanged to whichever editor is
     * opened after saving.
     */
    public int templatePosition;

    public String bannerPhotoPath;

    public String downloadedTempPath;

    public ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manualbgremove);

        findViewById(R.id.ivBack).setOnClickListener(this);

        byte[] imageBytes = getIntent().getByteArrayExtra("cropImage");
        // Decoding only happens when the extra exists, so an absent image leaves cropBitmap null
        // instead of throwing here.
        cropBitmap = imageBytes != null ? BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length) : null;

        Gson gson = new Gson();
        String templateJson = getIntent().getStringExtra("templateData");
        Type categoryListType = new CategoryListTypeToken().getType();
        // The type token is needed because a plain ArrayList.class would lose the element type and
        // Gson would not build Category objects.
        templateCategories = gson.fromJson(templateJson, categoryListType);

        templatePosition = getIntent().getIntExtra("templatePosition", 0);

        bannerPhotoPath = getIntent().getStringExtra("bannerPhoto");

        // String.valueOf turns a missing extra into the text "null", so this field is never null
        // and that text is forwarded to the template editor as is.
        downloadedTempPath = String.valueOf(getIntent().getStringExtra("downloadedTempPath"));

        density = getResources().getDisplayMetrics().density;
        // Fixed dp heights converted to pixels and truncated by the cast; at density 2.0 the
        // toolbar is 220 px and the bottom bar 120 px, so a 1920 px tall screen leaves an
        // editAreaHeight of 1580.
        toolbarHeight = (int) (110 * density);
        bottomBarHeight = (int) (60 * density);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        editAreaHeight = getResources().getDisplayMetrics().heightPixels - toolbarHeight - bottomBarHeight;

        // The progress bar is looked up before the task starts because the task's onPreExecute
        // makes it visible.
        progressBar  = findViewById(R.id.pbLoader);
        new SegmentationTask().execute();

        imageSetLayout = findViewById(R.id.rlImageSetLayout);
        seekBarLayout = findViewById(R.id.llSeekBarLayout);

        redoView = findViewById(R.id.ivRedo);
        undoView = findViewById(R.id.ivUndo);
        redoView.setOnClickListener(this);
        undoView.setOnClickListener(this);

        eraserView = findViewById(R.id.ivEraser);
        unEraserView = findViewById(R.id.ivUnEraser);
        photoLockView = findViewById(R.id.ivPhotoLock);
        saveView = findViewById(R.id.ivSave);

        eraserView.setOnClickListener(this);
        unEraserView.setOnClickListener(this);
        photoLockView.setOnClickListener(this);
        saveView.setOnClickListener(this);

        colorBgView = findViewById(R.id.ivColorBg);
        colorBgView.setOnClickListener(this);

        // Starts with every tool in black and then highlights the eraser, and dims undo and redo
        // because there is no history yet.
        resetToolColors();
        eraserView.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        undoView.setAlpha(0.3f);
        redoView.setAlpha(0.3f);

        eraseSizeBar = findViewById(R.id.sbSize);
        eraseSizeBar.setMax(100);
        // Brush size starts at 60 of 100; the listener below only reacts to later changes, so the
        // hover view's own initial size is not set from here.
        eraseSizeBar.setProgress(60);
        eraseSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
                {

                    @Override
                    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
                    {
                        // Every change, by the user or in code, goes straight to the hover view
                        // with no scaling.
                        mHoverView.setBrushSize(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(final SeekBar seekBar)
                    {
                        // Called when the user first touches the SeekBar.
                    }

                    @Override
                    public void onStopTrackingTouch(final SeekBar seekBar)
                    {
                        // Called after the user finishes moving the SeekBar.
                    }
                }
        );

        offsetBar = findViewById(R.id.sbOffSet);
        offsetBar.setMax(100);
        // Cursor offset starts at 40 of 100, and like the size bar its value is forwarded raw.
        offsetBar.setProgress(40);

        offsetBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
                {

                    @Override
                    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
                    {
                        mHoverView.setCursorOffset(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(final SeekBar seekBar)
                    {
                        // Called when the user first touches the SeekBar.
                    }

                    @Override
                    public void onStopTrackingTouch(final SeekBar seekBar)
                    {
                        // Called after the user finishes moving the SeekBar.
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Called on every resume, so the banner is requested again each time the screen comes back
        // to the front.
        AppUtils.showBannerAd(this, findViewById(R.id.llBannerContainer), findViewById(R.id.txtNoSpace));
    }

    /**
     * Runs the segmentation request off the main thread while the progress bar shows; its String
     * result is always empty and carries no data.
     */
    public final class SegmentationTask extends CoroutineAsyncTask<Integer, Integer, String> {

        @Override
        public void onProgressUpdate(Integer[] values) {
        }

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(Integer[] params) {
            ManualBGRemoveActivity manualBGRemoveActivity = ManualBGRemoveActivity.this;

            MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                    .setExact(false)
                    .setAnalyzerType(0)
                    .setScene(0)
                    .create();
            // A new analyzer is created on each run from fixed settings: no exact mode, and type
            // and scene both 0.
            MLImageSegmentationAnalyzer analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);

            MLFrame frame = new MLFrame.Creator().setBitmap(manualBGRemoveActivity.cropBitmap).create();
            // The analysis is asynchronous; doInBackground returns right after attaching the
            // listeners, so onPostExecute can hide the progress bar before the result arrives.
            Task<MLImageSegmentation> task = analyzer.asyncAnalyseFrame(frame);
            // On success the result is given to a listener built with this activity, and failures
            // only print a stack trace.
            task.addOnSuccessListener(new SegmentationSuccessListener<>(manualBGRemoveActivity))
                    .addOnFailureListener(PrintStackFailureListener.INSTANCE);
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            // Hides the loader once the request has been sent, whether or not segmentation has
            // finished.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Puts all three mode buttons back to black; callers then tint the chosen one with
     * colorPrimary, so exactly one tool looks active.
     */
    public final void resetToolColors() {
        eraserView.setColorFilter(ContextCompat.getColor(this, R.color.colorBlack));
        unEraserView.setColorFilter(ContextCompat.getColor(this, R.color.colorBlack));
        photoLockView.setColorFilter(ContextCompat.getColor(this, R.color.colorBlack));
    }

    /**
     * Redo is possible when the history is not empty and the index is below the last entry: with 3
     * entries, index 1 enables redo and index 2 disables it.
     */
    public final void updateRedoEnabled() {
        boolean canRedo;
        EraseHoverView eraseHoverView = mHoverView;
        if (eraseHoverView == null) {
            // Uses the Kotlin runtime helper to throw as soon as the view is missing; the throw
            // null after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("mHoverView");
            throw null;
        } else {
            ArrayList arrayList = eraseHoverView.erasedPixelsHistory;
            if (arrayList != null && arrayList.size() > 0 && eraseHoverView.currentHistoryIndex < eraseHoverView.erasedPixelsHistory.size() - 1) {
                canRedo = true;
            } else {
                canRedo = false;
            }
            if (canRedo) {
                redoView.setEnabled(true);
                redoView.setAlpha(1.0F);
                return;
            }
            redoView.setEnabled(false);
            redoView.setAlpha(0.3f);
        }
    }

    /**
     * Whether undo is possible is decided by the hover view's canUndo, and the button is enabled
     * at full opacity or disabled at 0.3 alpha.
     */
    public final void updateUndoEnabled() {
        EraseHoverView eraseHoverView = mHoverView;
        if (eraseHoverView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHoverView");
            throw null;
        } else if (eraseHoverView.canUndo()) {
            undoView.setEnabled(true);
            undoView.setAlpha(1.0F);
        } else {
            undoView.setEnabled(false);
            undoView.setAlpha(0.3f);
        }
    }

    @Override
    public void onClick(View v) {
        // Throws if the clicked view is null, before any id is read.
        Intrinsics.checkNotNullParameter(v, "view");

        switch (v.getId()) {
            case R.id.ivBack : finish();
                break;
            case R.id.ivRedo : {
                EraseHoverView hview = mHoverView;
                if (hview == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mHoverView");
                    throw null;
                }
                Log.d(hview.logTag, "Redo");
                // The history is synced before it is read, so the size and index checks below see
                // the view's latest state.
                hview.syncHistory();
                ArrayList arrayList = hview.erasedPixelsHistory;
                if (arrayList != null && arrayList.size() > 0 && hview.currentHistoryIndex < hview.erasedPixelsHistory.size() - 1) {
                    // Moves one step forward and uses the new index both for the flip check and
                    // for the mask restored below.
                    int redoIndex = ++hview.currentHistoryIndex;
                    // When the step being redone included a horizontal flip, the shared source
                    // bitmap is mirrored again and its pixels copied into sourcePixels so the view
                    // draws from the flipped image.
                    if (hview.flipHistory.get(redoIndex).booleanValue()) {
                        Matrix matrix = new Matrix();
                        // Scaling x by -1 mirrors the image left to right, and createBitmap
                        // applies it to a new bitmap that replaces the static source.
                        matrix.preScale(-1.0f, 1.0f);
                        EraseHoverView.sourceBitmap = Bitmap.createBitmap(EraseHoverView.sourceBitmap, 0, 0, EraseHoverView.sourceBitmap.getWidth(), EraseHoverView.sourceBitmap.getHeight(), matrix, true);
                        Bitmap flippedBitmap = EraseHoverView.sourceBitmap;
                        flippedBitmap.getPixels(hview.sourcePixels, 0, EraseHoverView.sourceBitmap.getWidth(), 0, 0, EraseHoverView.sourceBitmap.getWidth(), EraseHoverView.sourceBitmap.getHeight());
                    }
                    // Loads the saved mask pixels for this history step into the shared mask
                    // bitmap, with a row stride equal to the bitmap width.
                    EraseHoverView.maskBitmap.setPixels(hview.erasedPixelsHistory.get(hview.currentHistoryIndex), 0, hview.bitmapWidth, 0, 0, hview.bitmapWidth, hview.bitmapHeight);
                    hview.invalidate();
                }
                updateUndoEnabled();
                updateRedoEnabled();
                break;
            }
            case R.id.ivUndo : {
                EraseHoverView hview2 = mHoverView;
                if (hview2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mHoverView");
                    throw null;
                }
                Log.d(hview2.logTag, "Undo");
                hview2.syncHistory();
                ArrayList arrayList3 = hview2.erasedPixelsHistory;
                // Undo needs at least one earlier entry, so index 0 leaves everything unchanged.
                if (arrayList3 != null && arrayList3.size() > 0 && hview2.currentHistoryIndex > 0) {
                    int undoIndex = hview2.currentHistoryIndex - 1;
                    hview2.currentHistoryIndex = undoIndex;
                    // The flip flag checked is the one for the step being undone, one above the
                    // new index: going from 2 to 1 reads flipHistory[2]. Mirroring twice restores
                    // the original, so flipping again undoes that flip.
                    if (hview2.flipHistory.get(undoIndex + 1).booleanValue()) {
                        Matrix matrix2 = new Matrix();
                        matrix2.preScale(-1.0f, 1.0f);
                        EraseHoverView.sourceBitmap = Bitmap.createBitmap(EraseHoverView.sourceBitmap, 0, 0, EraseHoverView.sourceBitmap.getWidth(), EraseHoverView.sourceBitmap.getHeight(), matrix2, true);
                        Bitmap flippedBitmap2 = EraseHoverView.sourceBitmap;
                        flippedBitmap2.getPixels(hview2.sourcePixels, 0, EraseHoverView.sourceBitmap.getWidth(), 0, 0, EraseHoverView.sourceBitmap.getWidth(), EraseHoverView.sourceBitmap.getHeight());
                    }
                    EraseHoverView.maskBitmap.setPixels(hview2.erasedPixelsHistory.get(hview2.currentHistoryIndex), 0, hview2.bitmapWidth, 0, 0, hview2.bitmapWidth, hview2.bitmapHeight);
                    hview2.invalidate();
                }
                // Does the same work as updateUndoEnabled after the history has moved.
                EraseHoverView hview3 = mHoverView;
                if (hview3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mHoverView");
                    throw null;
                } else if (hview3.canUndo()) {
                    undoView.setEnabled(true);
                    undoView.setAlpha(1.0F);
                } else {
                    undoView.setEnabled(false);
                    undoView.setAlpha(0.3f);
                }
                updateRedoEnabled();
                break;
            }
            case R.id.ivEraser : {
                LinearLayout linearLayout = seekBarLayout;
                if (linearLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("llSeekBarLayout");
                    throw null;
                } else {
                    // Erase and restore show the size and offset bars because those modes use a
                    // brush.
                    linearLayout.setVisibility(View.VISIBLE);

                    mHoverView.setMode(EraseHoverView.MODE_ERASE);

                    resetToolColors();
                    eraserView.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
                    break;
                }
            }
            case R.id.ivUnEraser : {
                LinearLayout linearLayout = seekBarLayout;
                if (linearLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("llSeekBarLayout");
                    throw null;
                } else {
                    linearLayout.setVisibility(View.VISIBLE);

                    mHoverView.setMode(EraseHoverView.MODE_RESTORE);

                    resetToolColors();
                    unEraserView.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
                    break;
                }
            }
            case R.id.ivPhotoLock : {
                LinearLayout linearLayout = seekBarLayout;
                if (linearLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("llSeekBarLayout");
                    throw null;
                } else {
                    // Lock mode hides the brush bars, since brush size and offset are not shown
                    // for it.
                    linearLayout.setVisibility(View.GONE);

                    mHoverView.setMode(EraseHoverView.MODE_LOCK);

                    resetToolColors();
                    photoLockView.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
                    break;
                }
            }
            case R.id.ivColorBg : {
                // Cycles 0 to 1 to 2 and back to 0. Starting from 0, the first click gives 1
                // (white), the second 2 (black), the third 0 (transparent).
                int index = (bgColorIndex + 1) % 3;
                if (index != 0) {
                    if (index != 1) {
                        if (index == 2) {
                            RelativeLayout relativeLayout = this.imageSetLayout;
                            if (relativeLayout == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("rlImageSetLayout");
                                throw null;
                            }
                            relativeLayout.setBackgroundColor(Color.BLACK);
                            // The button's swatch always shows the background the next click will
                            // apply: transparent after black, white after transparent, black after
                            // white.
                            colorBgView.setBackgroundResource(R.drawable.transparent_drawable);
                        }
                    } else {
                        RelativeLayout relativeLayout2 = this.imageSetLayout;
                        if (relativeLayout2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("rlImageSetLayout");
                            throw null;
                        }
                        relativeLayout2.setBackgroundColor(Color.WHITE);
                        colorBgView.setBackgroundResource(R.drawable.black_drawable);
                    }
                } else {
                    RelativeLayout relativeLayout3 = this.imageSetLayout;
                    if (relativeLayout3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rlImageSetLayout");
                        throw null;
                    }
                    relativeLayout3.setBackgroundResource(R.drawable.bg_transparent);
                    colorBgView.setBackgroundResource(R.drawable.white_drawable);
                }
                bgColorIndex = index;
                break;
            }
            case R.id.ivSave : {
                // All save work runs inside the AdClosedListener passed to AppUtils.showInterstitialAd, not
                // directly in this click.
                AppUtils.showInterstitialAd(AppManager.interstitialPlacement, this, new AdClosedListener() {
                    @Override
                    public final void onAdClosed() {
                        // The output has the size of the source bitmap, and the mask is drawn at
                        // the same origin, so both are expected to share dimensions.
                        Bitmap copy = Bitmap.createBitmap(EraseHoverView.sourceBitmap.getWidth(), EraseHoverView.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Paint paint = new Paint();
                        Canvas canvas = new Canvas(copy);
                        canvas.save();
                        canvas.drawBitmap(EraseHoverView.sourceBitmap, 0.0f, 0.0f, paint);
                        // With DST_IN, drawing the mask keeps the source only where the mask has
                        // alpha, scaled by that alpha, so erased areas become transparent in the
                        // result.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                        canvas.drawBitmap(EraseHoverView.maskBitmap, 0.0f, 0.0f, paint);

                        // Results go to a subfolder of the app cache, created on first use.
                        File rootSaveDir = new File(getCacheDir().getAbsolutePath(), getString(R.string.temp_remove_path));

                        if (!rootSaveDir.exists()) {
                            rootSaveDir.mkdirs();
                        }

                        // The current time in milliseconds names the file, so each save makes a
                        // new file instead of overwriting the last one.
                        String fileName = String.valueOf(System.currentTimeMillis()) + ".png";

                        File file = new File(rootSaveDir, fileName);

                        try {
                            FileOutputStream out = new FileOutputStream(file);
                                // PNG is lossless, so the quality value 90 has no effect and the
                                // alpha channel of the cut-out is kept.
                                copy.compress(Bitmap.CompressFormat.PNG, 90, out);
                                out.close();

                        } catch (Exception e) {
                            // A failed write is logged and said, and no path is passed on.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Objects.requireNonNull(PixelShotApp.Companion.getInstance());
                        // checkFrom decides where the result goes: the template flow gets the
                        // template JSON, its position, the downloaded path and the saved file
                        // path.
                        if (Intrinsics.areEqual(PixelShotApp.checkFrom, getString(R.string.check_from_template))) {

                            Context context = getApplicationContext();
                            Intent intent = new Intent(context, TemplateEditorActivity.class);
                            intent.putExtra("templateData", new Gson().toJson(templateCategories));
                            intent.putExtra("templatePosition", templatePosition);
                            intent.putExtra("downloadedTempPath", downloadedTempPath);
                            intent.putExtra("saveManualErase", file.getAbsolutePath());
                            startActivity(intent);
                            finish();

                        } else {
                            Objects.requireNonNull(PixelShotApp.Companion.getInstance());
                            // The background flow gets the category list under backgroundArray,
                            // banner position 0 and the banner photo path. If checkFrom matches
                            // neither string, the file is still written but this screen stays
                            // open.
                            if (Intrinsics.areEqual(PixelShotApp.checkFrom, getString(R.string.check_from_background))) {

                                Context context = getApplicationContext();
                                Intent intent = new Intent(context, BackgroundEditorActivity.class);
                                intent.putExtra("templatePosition", templatePosition);
                                intent.putExtra("bannerPosition", 0);
                                intent.putExtra("bannerPhoto", bannerPhotoPath);
                                intent.putExtra("backgroundArray", new Gson().toJson(templateCategories));
                                intent.putExtra("saveManualErase", file.getAbsolutePath());
                                startActivity(intent);
                                // Finishing after the editor starts takes this screen off the back
                                // stack, so back from the editor does not return to manual
                                // erasing.
                                finish();

                            }
                        }
                    }
                });
                break;
            }
        }
    }
}
