/*
 * Runs the photo-editing screen: it decodes a bitmap passed in the starting intent, shows it in a
 * PhotoEditorView, and lets the user change it through a strip of tools. Choosing a tool records
 * an EditMode in currentMode. It then either slides up a bottom panel (filter, overlay, adjust,
 * sticker, text) or starts an AsyncTask whose bitmaps feed a crop, splash, mosaic, beauty or blur
 * dialog. Those dialogs report back through the listener interfaces the activity implements: each
 * sets the returned bitmap as the editor's image and resets currentMode. onBackPressed reads
 * currentMode to decide which panel to close or whether to offer discarding. SaveTask writes the
 * final bitmap as a JPEG under DCIM and opens SavedPhotoActivity with its path.
 */
package com.aldavik.pixelshot.activities;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;
import com.aldavik.pixelshot.features.adjust.AdjustAdapter;
import com.aldavik.pixelshot.features.adjust.AdjustListener;
import com.aldavik.pixelshot.features.crop.CropDialogFragment;
import com.aldavik.pixelshot.features.insta.InstaDialog;
import com.aldavik.pixelshot.features.splash.SplashDialog;
import com.aldavik.pixelshot.features.sticker.BitmapStickerIcon;
import com.aldavik.pixelshot.features.sticker.DrawableSticker;
import com.aldavik.pixelshot.features.sticker.event.AlignHorizontallyEvent;
import com.aldavik.pixelshot.features.sticker.event.DeleteIconEvent;
import com.aldavik.pixelshot.features.sticker.event.EditTextIconEvent;
import com.aldavik.pixelshot.features.sticker.event.FlipHorizontallyEvent;
import com.aldavik.pixelshot.features.sticker.event.ZoomIconEvent;
import com.aldavik.pixelshot.photoeditor.PhotoEditorView;
import com.aldavik.pixelshot.views.RecyclerTabLayout;
import com.google.android.material.button.MaterialButton;
import com.pixelshot.photovideoeditor.R;

import app.callbacks.PhotoEditLayoutUpdater;
import app.callbacks.PhotoEditProClickListener;
import app.callbacks.PhotoEditFadeInRunnable;
import app.callbacks.PhotoEditStartTaskRunnable;
import app.callbacks.ExitDialogClickListener;
import app.callbacks.SlideDownRunnable;
import app.callbacks.PageSelectClickListener;
import app.callbacks.AddTextClickListener;
import app.callbacks.TextEditorCallback;
import app.callbacks.ShowSlideUpClickListener;
import app.callbacks.StickerAlphaSeekBarListener;
import app.callbacks.CloseDialogClickListener;
import app.callbacks.AdjustIntensitySeekBarListener;
import app.callbacks.BackClickListener;
import app.callbacks.StickerOperationListener;
import app.callbacks.FilterIntensitySeekBarListener;
import app.callbacks.FilterIntensityListener;
import app.photo.editor.callbacks.PagerPageChangeListener;
import app.callbacks.StickerPagerAdapter;
import app.callbacks.FilterApplyBitmapCallback;
import app.callbacks.ResetImageBitmapCallback;
import app.adapters.EditingToolsAdapter;
import app.adapters.FilterAdapter;
import app.adapters.StickerAdapter;
import app.util.BitmapBlurUtils;
import app.util.ScanCompletionIgnorer;
import app.editor.BeautyDialogFragment;
import app.editor.MosaicFragment;
import app.photo.editor.listeners.AdjustCallback;
import app.photo.editor.core.FilterState;
import app.photo.editor.tools.EditMode;
import app.support.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Implements the callback interfaces of every dialog and adapter it opens, so each tool's result
 * comes back into this activity and onto the shared editor view.
 */
public class PhotoEditPixelShotActivity extends AppCompatActivity implements View.OnClickListener, StickerAdapter.StickerListener, CropDialogFragment.OnCropPhoto, InstaDialog.InstaSaveListener, SplashDialog.SplashDialogListener, BeautyDialogFragment.BeautyListener, MosaicFragment.MosaicCallback, EditingToolsAdapter.ToolSelectionListener, AdjustCallback, AdjustListener {
    /**
     * Copied from PixelShotApp on every onResume, so it reflects the state at the last time the
     * screen came to the front.
     */
    public static boolean isPremium = false;
    /**
     * Static, so the compare listener below and the helper listener classes built with this
     * activity all reach the same editor view; assigned in onCreate and replaced whenever the
     * activity is created again.
     */
    public static PhotoEditorView editorView;
    public MaterialButton saveButton;
    public RelativeLayout photoViewWrapper;
    public RecyclerView toolsRecycler;
    public RecyclerView filterRecycler;
    public RecyclerView overlayRecycler;
    public RecyclerView adjustRecycler;
    public ConstraintLayout filterLayout;
    public ConstraintLayout overlayLayout;
    public ConstraintLayout adjustLayout;
    public ConstraintLayout stickerLayout;
    public ConstraintLayout stickerMainLayout;
    /**
     * Set by SplashTask from the GL render viewport before it scales the image; zero until a
     * splash tool has run.
     */
    public int viewWidth;
    public int viewHeight;
    public SeekBar filterSeekBar;
    public SeekBar overlaySeekBar;
    public SeekBar stickerAlphaSeekBar;
    public RelativeLayout loadingView;
    public RelativeLayout headerLayout;
    public TextEditorDialogFragment.TextEditor textEditor;
    public LinearLayout stickerListWrapper;
    public LinearLayout addStickerLayout;
    public ImageView addTextView;
    public AppCompatTextView titleText;
    /**
     * Built in onCreate over editorView; its filterEditor gets the previewed filter name, and an
     * empty name is set to drop the preview when a panel is closed without saving.
     */
    public FilterState photoFilterManager;
    /**
     * Read by onBackPressed to decide what back undoes. onToolSelected sets it to the tool chosen,
     * and each finished or closed tool puts it back to NONE.
     */
    public EditMode currentMode = EditMode.NONE;
    /**
     * Filled with thumbnails by FilterLoadTask on a background thread, handed to the filter list's
     * adapter, and cleared when the filter panel is closed with back.
     */
    public final List<Bitmap> filterBitmaps = new ArrayList<>();
    /**
     * Same role as filterBitmaps for the overlay list, filled by OverlayLoadTask.
     */
    public final List<Bitmap> overlayBitmaps = new ArrayList<>();
    public final EditingToolsAdapter toolsAdapter = new EditingToolsAdapter(this, true, true, true, true);
    /**
     * Its length is the number of sticker tabs, and TabAdapter chooses each tab's icon by
     * position, so entry i here must match case i in onBindViewHolder (0 to 12).
     */
    public final String[] stickerCategories = {"Cat", "Cheek", "Diadem", "Emoji", "Eye", "Giddy", "Glasses", "Heard", "Muscle", "Other", "Tattoo", "Text", "Tie"};
    public TextEditorDialogFragment textEditorFragment;
    public ImageView compareAdjustView, compareFilterView, compareOverlayView;
    /**
     * Registered with CGENativeLibrary in onCreate: loadImage decodes the named file from the
     * app's assets, and loadImageOK recycles the bitmap it is handed back.
     */
    public CGENativeLibrary.LoadImageCallback imageLoadCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override // org.wysaid.nativePort.CGENativeLibrary.LoadImageCallback
        public void loadImageOK(Bitmap bitmap, Object arg) {
            bitmap.recycle();
        }

        @Override // org.wysaid.nativePort.CGENativeLibrary.LoadImageCallback
        public Bitmap loadImage(String name, Object arg) {
            try {
                // The asset stream is closed by try-with-resources whether decoding succeeds or
                // fails.
                try (InputStream asset = PhotoEditPixelShotActivity.this.getAssets().open(name)) {
                    return BitmapFactory.decodeStream(asset);
                }
            } catch (IOException e) {
                // An asset that cannot be opened yields null instead of an exception.
                return null;
            }
        }
    };
    public AdjustAdapter adjustAdapter;
    public SeekBar adjustSeekBar;
    /**
     * The intent's "rotateImage" int kept as text; it is passed unchanged to every SplashDialog
     * the splash tools open.
     */
    public String rotateImage;
    // Hides the edited layer while pressed so the original can be compared
    public View.OnTouchListener compareTouchListener = new View.OnTouchListener() {

        @Override // android.view.View.OnTouchListener
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning true on down keeps
            // the rest of the gesture coming to this view.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    PhotoEditPixelShotActivity.editorView.getGLSurfaceView().setAlpha(0.0f);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    PhotoEditPixelShotActivity.editorView.getGLSurfaceView().setAlpha(1.0f);
                    // Returning false on up or cancel stops consuming the gesture once the editor
                    // is visible again.
                    return false;
                default:
                    return true;
            }
        }
    };

    /**
     * Moves the adjust slider to the chosen adjustment's stored intensity, a fraction of the
     * slider's range.
     */
    public void onAdjustSelected(AdjustAdapter.AdjustModel model) {
        new StringBuilder("onAdjustSelected ").append(model.sliderIntensity).append(" ").append(adjustSeekBar.getMax());
        // The fraction is scaled by the bar's maximum and truncated: an intensity of 0.5 on a bar
        // with max 100 gives progress 50, and 0.333 gives 33.
        adjustSeekBar.setProgress((int) (model.sliderIntensity * adjustSeekBar.getMax()));
    }

    @SuppressLint("ResourceType")
    public final void showDiscardDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        try {
            // Must run before setContentView; a failure is only printed, so the dialog still
            // opens, with a title bar.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A transparent window background lets the rounded or padded shape of dialog_discard show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_discard);
        dialog.findViewById(R.id.tvCancel).setOnClickListener(new CloseDialogClickListener(dialog));
        dialog.findViewById(R.id.tvDiscard).setOnClickListener(new ExitDialogClickListener(this,dialog));
        dialog.show();
    }

    // The window ignores touches while loading
    public void setLoading(final boolean show) {
        if (show) {
            // While FLAG_NOT_TOUCHABLE is set, touches pass through the window, so taps cannot
            // reach the tools during a background task; every task that sets loading true clears
            // it again when it finishes.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the header too, because panels that hide only the button leave it in place and the
     * sticker path may have changed it.
     */
    public void showSaveButton() {
        headerLayout.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
    }

    public void hideSaveButton() {
        saveButton.setVisibility(View.GONE);
    }

    /**
     * Posts a PhotoEditLayoutUpdater on the editor view's queue 300 ms later; called after each
     * new image source that may change the picture's size (first load, crop, picked image, reset).
     */
    public void scheduleRefresh() {
        editorView.postDelayed(new PhotoEditLayoutUpdater(this),300L);
    }

    /**
     * Supplies the icon tabs above the sticker ViewPager; as an inner class it reads
     * stickerCategories from the activity for its count.
     */
    public class TabAdapter extends RecyclerTabLayout.TabLayoutAdapter {
        public final Context context;
        public final PhotoEditPixelShotActivity activity = PhotoEditPixelShotActivity.this;

        public TabAdapter(ViewPager viewPager, Context context) {
            super(viewPager);
            this.context = context;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            TabViewHolder holder = (TabViewHolder) viewHolder;
            switch (position) {
                case 0:
                    holder.imageView.setImageDrawable(context.getDrawable(R.drawable.cat));
                    break;
                case 1:
                    holder.imageView.setImageDrawable(context.getDrawable(R.drawable.cheek));
                    break;
                case 2:
                    holder.imageView.setImageDrawable(context.getDrawable(R.drawable.diadem));
                    break;
                case 3:
                    holder.imageView.setImageDrawable(context.getDrawable(R.drawable.emoij));
                    break;
                case 4:
                    holder.imageView.setImageDrawable(context.getDrawable(R.drawable.eye));
                    break;
                case 5:
                    holder.imageView.setImageDrawable(context.getDrawable(R.drawable.giddy));
                    break;
                case 6:
                    holder.imageView.setImageDrawable(context.getDrawable(R.drawable.glasses));
                    break;
                case 7:
                    holder.imageView.setImageDrawable(context.getDrawable(R.drawable.heard));
                    break;
                case 8:
                    holder.imageView.setImageDrawable(context.getDrawable(R.drawable.muscle));
                    break;
                case 9:
                    holder.imageView.setImageDrawable(context.getDrawable(R.drawable.other));
                    break;
                case 10:
                    holder.imageView.setImageDrawable(context.getDrawable(R.drawable.tatoo));
                    break;
                case 11:
                    holder.imageView.setImageDrawable(context.getDrawable(R.drawable.text));
                    break;
                case 12:
                    holder.imageView.setImageDrawable(context.getDrawable(R.drawable.tie));
                    break;
            }
            // selectedPosition comes from the base adapter, so only the tab of the current page is
            // drawn selected.
            holder.imageView.setSelected(position == this.selectedPosition);
            // Tapping a tab switches the ViewPager to that position through
            // PageSelectClickListener.
            holder.frameView.setOnClickListener(new PageSelectClickListener(this,position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new TabViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.top_tab_view, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return stickerCategories.length;
        }

        public class TabViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public FrameLayout frameView;

            public TabViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.image);
                frameView = view.findViewById(R.id.frame_main);
            }
        }
    }

    @Override
    public void finishCrop(Bitmap bitmap) {
        editorView.setImageSource(bitmap);
        currentMode = EditMode.NONE;
        scheduleRefresh();
    }

    @Override
    public void onFilterSelected(String filterName) {
        photoFilterManager.filterEditor.setFilterEffect(filterName);
        filterSeekBar.setProgress(100);
        overlaySeekBar.setProgress(70);
        if (currentMode == EditMode.OVERLAY) {
            // In overlay mode the GL intensity is set to 0.7 directly, matching the overlay bar's
            // progress of 70 out of 100.
            editorView.getGLSurfaceView().setFilterIntensity(0.7f);
        }
    }

    @Override // StickerAdapter.StickerListener
    public void onStickerSelected(Bitmap bitmap) {
        stickerMainLayout.setVisibility(View.GONE);
        editorView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
        stickerAlphaSeekBar.setVisibility(View.VISIBLE);

        stickerListWrapper.setVisibility(View.GONE);
        addStickerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onImageUpdated(Bitmap bitmap) {
        editorView.setImageSource(bitmap);
        currentMode = EditMode.NONE;
    }

    @Override
    public void onMosaicSaved(Bitmap bitmap) {
        editorView.setImageSource(bitmap);
        currentMode = EditMode.NONE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                try {
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    Bitmap picked = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    int width = picked.getWidth();
                    int height = picked.getHeight();
                    // Downscale so the longer side does not exceed 1280 px
                    float max = Math.max(((float) width) / 1280.0f, ((float) height) / 1280.0f);
                    if (max > 1.0f) {
                        picked = Bitmap.createScaledBitmap(picked, (int) (((float) width) / max), (int) (((float) height) / max), false);
                    }
                    // The rotation helper may hand back the same bitmap. The source is recycled
                    // only when a new one was created, so the bitmap shown is never recycled.
                    // The decode used up the first stream, so the metadata is read from a new one.
                    inputStream = getContentResolver().openInputStream(data.getData());
                    Bitmap rotated = AppUtils.rotateBitmapByExif(picked, new ExifInterface(inputStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                    inputStream.close();
                    if (rotated != picked) {
                        picked.recycle();
                        picked = null;
                    }
                    editorView.setImageSource(rotated);
                    scheduleRefresh();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Leaving the picker without a result closes the editor.
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The value each branch restores currentMode to once its panel is closed.
        EditMode editMode = EditMode.NONE;
        if (stickerMainLayout.getVisibility() == View.VISIBLE) {
            titleText.setText(getString(R.string.edit_image));
            stickerMainLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            return;
        }
        EditMode editMode2 = currentMode;
        if (editMode2 != null) {
            try {
                // Tool types are matched by their ordinal
                switch (editMode2.ordinal()) {
                    // These ordinals include the tools that work through a separate dialog or task
                    // and leave no panel open, so back asks before leaving the screen.
                    case 0:
                    case 3:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 21:
                        showDiscardDialog();
                        return;
                    case 1:
                        // Text mode: hides the add-text button, deselects any sticker and brings
                        // the tool strip back.
                        addTextView.setVisibility(View.GONE);
                        editorView.setHandlingSticker(null);
                        editorView.locked = false;
                        editorView.invalidate();
                        slideUp(toolsRecycler);
                        showSaveButton();
                        currentMode = editMode;
                        return;
                    case 2:
                        slideDown(filterLayout);
                        slideUp(toolsRecycler);
                        showSaveButton();
                        // Dropping the previewed filter with an empty name shows the image without
                        // it, since nothing was saved.
                        photoFilterManager.filterEditor.setFilterEffect("");
                        compareFilterView.setVisibility(View.GONE);
                        // The thumbnails are rebuilt by FilterLoadTask the next time the tool
                        // opens, so they are released here and the list is told its data changed.
                        filterBitmaps.clear();
                        if (filterRecycler.getAdapter() != null) {
                            filterRecycler.getAdapter().notifyDataSetChanged();
                        }
                        currentMode = editMode;
                        return;
                    case 4:
                        // With no sticker placed, back simply closes the sticker panel and returns
                        // to the tool strip.
                        if (editorView.getStickers().size() <= 0) {
                            slideDown(stickerLayout);
                            titleText.setText(getString(R.string.edit_image));
                            addStickerLayout.setVisibility(View.GONE);
                            saveButton.setVisibility(View.VISIBLE);
                            editorView.setHandlingSticker(null);
                            editorView.locked = false;
                            editorView.invalidate();
                            slideUp(toolsRecycler);
                            currentMode = editMode;
                        } else {
                            // When the add-sticker button is showing,
                            // back closes the panel. Otherwise the user is in the sticker list,
                            // and back only returns to the add-sticker button.
                            if (addStickerLayout.getVisibility() == View.VISIBLE) {
                                editorView.setHandlingSticker(null);
                                editorView.locked = false;
                                editorView.invalidate();
                                titleText.setText(getString(R.string.edit_image));
                                addStickerLayout.setVisibility(View.GONE);
                                saveButton.setVisibility(View.VISIBLE);
                                slideDown(stickerLayout);
                                editorView.setHandlingSticker(null);
                                slideUp(toolsRecycler);
                                currentMode = editMode;
                            } else {
                                stickerListWrapper.setVisibility(View.GONE);
                                addStickerLayout.setVisibility(View.VISIBLE);
                                saveButton.setVisibility(View.GONE);
                                // Still in the sticker panel: the save button stays hidden.
                                return;
                            }
                        }
                        // Reached only from the two branches that closed the sticker panel; the
                        // branch that stays in the panel has already returned.
                        showSaveButton();
                        editorView.locked = false;
                        editorView.invalidate();
                        return;
                    case 5:
                        // Overlay mode: as with filters, the unsaved overlay preview is dropped
                        // and its thumbnails released.
                        photoFilterManager.filterEditor.setFilterEffect("");
                        compareOverlayView.setVisibility(View.GONE);
                        overlayBitmaps.clear();
                        slideUp(toolsRecycler);
                        slideDown(overlayLayout);
                        showSaveButton();
                        RecyclerView.Adapter adapter = overlayRecycler.getAdapter();
                        // Throws if no adapter was set; the exception is caught below and back
                        // then has no effect.
                        Objects.requireNonNull(adapter);
                        adapter.notifyDataSetChanged();
                        currentMode = editMode;
                        return;
                    case 20:
                        // Adjust mode: the adjustment preview is dropped and the panel closed
                        // without applying it.
                        photoFilterManager.filterEditor.setFilterEffect("");
                        compareAdjustView.setVisibility(View.GONE);
                        slideDown(adjustLayout);
                        slideUp(toolsRecycler);
                        showSaveButton();
                        currentMode = editMode;
                        return;
                    default:
                        UnhandledToolHandler.handle();
                        return;
                }
            } catch (Exception e2) {
                // Any exception from the cases above is printed, and back then does nothing.
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        EditMode editMode = EditMode.NONE;
        switch (view.getId()) {
            case R.id.imgCloseAdjust:
            case R.id.imgCloseFilter:
            case R.id.imgCloseOverlay:
                saveButton.setVisibility(View.VISIBLE);
                showSaveButton();
                onBackPressed();
                return;
            case R.id.imgSaveAdjust:
                // The task runs asynchronously, so currentMode is back to NONE before the filtered
                // bitmap arrives in onPostExecute.
                new FilterApplyTask().execute(new Void[0]);
                compareAdjustView.setVisibility(View.GONE);
                slideDown(adjustLayout);
                slideUp(toolsRecycler);
                showSaveButton();
                currentMode = editMode;
                return;
            case R.id.imgSaveFilter:
                new FilterApplyTask().execute(new Void[0]);
                compareFilterView.setVisibility(View.GONE);
                slideDown(filterLayout);
                slideUp(toolsRecycler);
                showSaveButton();
                currentMode = editMode;
                return;
            case R.id.imgSaveOverlay:
                new FilterApplyTask().execute(new Void[0]);
                slideDown(overlayLayout);
                slideUp(toolsRecycler);
                compareOverlayView.setVisibility(View.GONE);
                showSaveButton();
                currentMode = editMode;
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_photoeditpixelshot);

        byte[] frameBytes = getIntent().getByteArrayExtra("frameBitmap");
        Bitmap frameBitmap = BitmapFactory.decodeByteArray(frameBytes, 0, frameBytes.length);

        titleText = findViewById(R.id.tvTitle);
        stickerListWrapper = findViewById(R.id.wrapStickerList);
        editorView = findViewById(R.id.photoEditorView);
        toolsRecycler = findViewById(R.id.rvConstraintTools);
        filterRecycler = findViewById(R.id.rvFilterView);
        overlayRecycler = findViewById(R.id.rvOverlayView);
        adjustRecycler = findViewById(R.id.rvAdjustView);
        filterLayout = findViewById(R.id.filterLayout);
        overlayLayout = findViewById(R.id.overlayLayout);
        adjustLayout = findViewById(R.id.adjustLayout);
        stickerLayout = findViewById(R.id.stickerLayout);
        stickerMainLayout = findViewById(R.id.stickerLayoutMain);
        ViewPager viewPager = findViewById(R.id.sticker_viewPager);
        filterSeekBar = findViewById(R.id.filterIntensity);
        overlaySeekBar = findViewById(R.id.overlayIntensity);
        stickerAlphaSeekBar = findViewById(R.id.stickerAlpha);
        stickerAlphaSeekBar.setVisibility(View.GONE);
        photoViewWrapper = findViewById(R.id.wrap_photo_view);
        loadingView = findViewById(R.id.loadingView);
        // The loading view starts visible while the first image is prepared.
        loadingView.setVisibility(View.VISIBLE);
        saveButton = findViewById(R.id.btnSave);
        saveButton.setVisibility(View.VISIBLE);
        headerLayout = findViewById(R.id.rlHeaderLayout);
        saveButton.setOnClickListener(new PhotoEditProClickListener(this));
        compareAdjustView = findViewById(R.id.compareAdjust);
        compareAdjustView.setOnTouchListener(compareTouchListener);
        compareAdjustView.setVisibility(View.GONE);
        compareFilterView = findViewById(R.id.compareFilter);
        compareFilterView.setOnTouchListener(compareTouchListener);
        compareFilterView.setVisibility(View.GONE);
        compareOverlayView = findViewById(R.id.compareOverlay);
        compareOverlayView.setOnTouchListener(compareTouchListener);
        compareOverlayView.setVisibility(View.GONE);
        findViewById(R.id.ivBack).setOnClickListener(new BackClickListener(this));
        stickerAlphaSeekBar.setOnSeekBarChangeListener(new StickerAlphaSeekBarListener(this));
        addStickerLayout = findViewById(R.id.addNewSticker);
        addStickerLayout.setVisibility(View.GONE);
        addStickerLayout.setOnClickListener(new ShowSlideUpClickListener(this));
        addTextView = findViewById(R.id.addNewText);
        addTextView.setVisibility(View.GONE);
        addTextView.setOnClickListener(new AddTextClickListener(this));
        adjustSeekBar = findViewById(R.id.adjustLevel);
        adjustSeekBar.setOnSeekBarChangeListener(new AdjustIntensitySeekBarListener(this));
        // Each sticker handle is built twice, a shared background drawable and its own glyph, with
        // the same second argument, name and event; the rotate handle uses the zoom event.
        BitmapStickerIcon removeIcon = new BitmapStickerIcon(getDrawable(R.drawable.stic_close), 0, "REMOVE");
        removeIcon.iconEvent = new DeleteIconEvent();
        BitmapStickerIcon removeBg = new BitmapStickerIcon(getDrawable(R.drawable.stic_icon_bg), 0, "REMOVE");
        removeBg.iconEvent = new DeleteIconEvent();
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(getDrawable(R.drawable.stic_scale), 3, "ZOOM");
        zoomIcon.iconEvent = new ZoomIconEvent();
        BitmapStickerIcon zoomBg = new BitmapStickerIcon(getDrawable(R.drawable.stic_icon_bg), 3, "ZOOM");
        zoomBg.iconEvent = new ZoomIconEvent();
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(getDrawable(R.drawable.stic_flip), 1, "FLIP");
        flipIcon.iconEvent = new FlipHorizontallyEvent();
        BitmapStickerIcon flipBg = new BitmapStickerIcon(getDrawable(R.drawable.stic_icon_bg), 1, "FLIP");
        flipBg.iconEvent = new FlipHorizontallyEvent();
        BitmapStickerIcon rotateIcon = new BitmapStickerIcon(getDrawable(R.drawable.ic_stic_rotate), 3, "ROTATE");
        rotateIcon.iconEvent = new ZoomIconEvent();
        BitmapStickerIcon rotateBg = new BitmapStickerIcon(getDrawable(R.drawable.stic_icon_bg), 3, "ROTATE");
        rotateBg.iconEvent = new ZoomIconEvent();
        BitmapStickerIcon editIcon = new BitmapStickerIcon(getDrawable(R.drawable.stic_edit), 1, "EDIT");
        editIcon.iconEvent = new EditTextIconEvent();
        BitmapStickerIcon editBg = new BitmapStickerIcon(getDrawable(R.drawable.stic_icon_bg), 1, "EDIT");
        editBg.iconEvent = new EditTextIconEvent();
        BitmapStickerIcon alignIcon = new BitmapStickerIcon(getDrawable(R.drawable.stic_center), 2, "ALIGN_HORIZONTALLY");
        alignIcon.iconEvent = new AlignHorizontallyEvent();
        BitmapStickerIcon alignBg = new BitmapStickerIcon(getDrawable(R.drawable.stic_icon_bg), 2, "ALIGN_HORIZONTALLY");
        alignBg.iconEvent = new AlignHorizontallyEvent();
        // Each background icon comes right before its glyph in this list.
        editorView.setIcons(Arrays.asList(new BitmapStickerIcon[]{removeBg, removeIcon, zoomBg, zoomIcon, flipBg, flipIcon, editBg, editIcon, rotateBg, rotateIcon, alignBg, alignIcon}));
        editorView.locked = false;
        editorView.invalidate();
        // Settings are set on the view's fields directly, so the view is invalidated to redraw
        // with them.
        editorView.constrained = true;
        editorView.postInvalidate();
        editorView.onStickerOperationListener = new StickerOperationListener(this);

        filterSeekBar.setOnSeekBarChangeListener(new FilterIntensitySeekBarListener(this));
        overlaySeekBar.setOnSeekBarChangeListener(new FilterIntensityListener(this));
        getWindowManager().getDefaultDisplay().getSize(new Point());
        // A limit of 0 asks the pager to keep as few neighbouring sticker pages as it allows.
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new PagerPageChangeListener(this));
        viewPager.setAdapter(new StickerPagerAdapter(this));
        RecyclerTabLayout recyclerTabLayout = findViewById(R.id.recycler_tab_layout);
        recyclerTabLayout.setUpWithAdapter(new TabAdapter(viewPager, getApplicationContext()));
        // With a threshold of 0.5, the tab switches when a page is swiped at least halfway.
        recyclerTabLayout.setPositionThreshold(0.5f);
        titleText.setText(getString(R.string.edit_image));
        // Registered before any filter is set up, so named resources in filter configs can be
        // loaded from the app's assets.
        CGENativeLibrary.setLoadImageCallback(imageLoadCallback, null);
        toolsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        toolsRecycler.setAdapter(toolsAdapter);
        filterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterRecycler.setHasFixedSize(true);
        overlayRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        overlayRecycler.setHasFixedSize(true);
        new LinearLayoutManager(this, 0, false);
        // The adjust options are laid out four per row.
        adjustRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        adjustRecycler.setHasFixedSize(true);
        adjustRecycler.setAdapter((adjustAdapter = new AdjustAdapter(getApplicationContext(), this)));
        // Filter state is created over the same editor view, so filter previews and requested
        // bitmaps render from the image shown.
        photoFilterManager = new FilterState(new FilterState.Builder(this, editorView), null);
        // The panels start fully transparent. The slide-down is posted to run after layout,
        // because slideDown moves a view by its measured height and that height is 0 before the
        // first layout pass.
        adjustLayout.setAlpha(0.0f);
        filterLayout.setAlpha(0.0f);
        stickerLayout.setAlpha(0.0f);
        overlayLayout.setAlpha(0.0f);
        findViewById(R.id.llMainLayout).post(new SlideDownRunnable(this));
        // PhotoEditFadeInRunnable runs one second after creation.
        new Handler().postDelayed(new PhotoEditFadeInRunnable(this),1000);
        rotateImage = String.valueOf(getIntent().getExtras().getInt("rotateImage"));
        // The image is set last, then the layout refresh is scheduled for it.
        editorView.setImageSource(frameBitmap);
        scheduleRefresh();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every return to the screen, after visiting the premium screen for example.
        isPremium = PixelShotApp.instance.isPremium();
        AppUtils.showBannerAd(this, findViewById(R.id.llBannerContainer), findViewById(R.id.txtNoSpace));
        // A one-time flag set elsewhere: it is cleared at once, so the reset runs only once per
        // return. ResetImageTask replaces the image with a rendered bitmap and removes the
        // stickers, and PhotoEditStartTaskRunnable follows 200 ms later.
        if (PixelShotPremiumActivity.isPremium) {
            PixelShotPremiumActivity.isPremium = false;
            editorView.setHandlingSticker(null);
            new ResetImageTask().execute(new Void[0]);
            new Handler().postDelayed(new PhotoEditStartTaskRunnable(this), 200L);
        }
    }

    @Override // com.aldavik.pixelshot.features.splash.SplashDialog.SplashDialogListener
    public void onSaveSplash(Bitmap bitmap) {
        editorView.setImageSource(bitmap);
        currentMode = EditMode.NONE;
    }

    @Override // EditingToolsAdapter.ToolSelectionListener
    public void onToolSelected(EditMode toolType) {
        currentMode = toolType;
        // Tool types are matched by their ordinal
        switch (toolType.ordinal()) {
            case 1:
                editorView.setHandlingSticker(null);
                editorView.locked = false;
                editorView.invalidate();
                // The returned fragment and the activity's textEditor field get the same
                // TextEditorCallback instance.
                textEditorFragment = TextEditorDialogFragment.show(this);
                textEditorFragment.textEditor = textEditor = new TextEditorCallback(this);
                slideDown(toolsRecycler);
                addTextView.setVisibility(View.VISIBLE);
                break;
            case 2:
                hideSaveButton();
                // The filter panel opens from FilterLoadTask.onPostExecute, once the thumbnails
                // exist.
                new FilterLoadTask().execute(new Void[0]);
                break;
            case 3:
                // Cropping starts from the current bitmap, and the result comes back through
                // finishCrop.
                CropDialogFragment.show(this, this, editorView.getCurrentBitmap());
                break;
            case 4:
                editorView.locked = false;
                editorView.invalidate();
                hideSaveButton();
                slideDown(toolsRecycler);
                stickerListWrapper.setVisibility(View.VISIBLE);
                slideUp(stickerLayout);
                break;
            case 5:
                hideSaveButton();
                new OverlayLoadTask().execute(new Void[0]);
                break;
            case 6:
                // true asks SplashTask for a desaturated second bitmap; false, in the next case,
                // for a blurred one.
                new SplashTask(true).execute(new Void[0]);
                break;
            case 7:
                new SplashTask(false).execute(new Void[0]);
                break;
            case 8:
                new InstaTask().execute(new Void[0]);
                break;
            case 9:
                Bitmap bmp = editorView.getCurrentBitmap();
                BeautyDialogFragment fragment = new BeautyDialogFragment();
                fragment.sourceBitmap = bmp;
                fragment.listener = this;
                fragment.show(getSupportFragmentManager(), "BeautyDialog");
                break;
            case 20:
                hideSaveButton();
                compareAdjustView.setVisibility(View.VISIBLE);
                // A new adapter is built each time the panel opens, and its first adjustment is
                // selected so the slider matches it.
                adjustAdapter = new AdjustAdapter(getApplicationContext(), this);
                adjustRecycler.setAdapter(adjustAdapter);

                AdjustAdapter adapter = adjustAdapter;
                ((PhotoEditPixelShotActivity) adapter.adjustListener).onAdjustSelected(adapter.lstAdjusts.get(0));
                // The first four adjustments' starting values are put into the adapter's template.
                // The first three go in as strings, copied exactly; the fourth goes in as a Float,
                // so MessageFormat writes it with the default locale's number format (1.5 gives
                // "1.5" in English).
                String config = MessageFormat.format(adapter.FILTER_CONFIG_TEMPLATE,
                        "" + adapter.lstAdjusts.get(0).originValue, "" + adapter.lstAdjusts.get(1).originValue,
                        "" + adapter.lstAdjusts.get(2).originValue, Float.valueOf(adapter.lstAdjusts.get(3).originValue));
                // The starting config is applied to the GL view at once, so the preview shows
                // neutral adjustments before any slider is moved.
                photoFilterManager.glSurfaceView.setFilterWithConfig(config);
                slideUp(adjustLayout);
                slideDown(toolsRecycler);
                break;
            case 21:
                new BlurTask().execute(new Void[0]);
                break;
            default:
                break;
        }
        // Runs after every tool, so no sticker stays selected, even for tools that did not touch
        // stickers.
        editorView.setHandlingSticker(null);
    }

    /**
     * Animates translationY from 0 to the view's own height, moving it down by its height; a 240
     * px panel ends 240 px lower, and a view not yet laid out (height 0) does not move.
     */
    public void slideDown(View view) {
        ObjectAnimator.ofFloat(view, "translationY", 0.0f, (float) view.getHeight()).start();
    }

    /**
     * The reverse of slideDown: starts one height below and returns to the laid-out position.
     */
    public void slideUp(View view) {
        ObjectAnimator.ofFloat(view, "translationY", (float) view.getHeight(), 0.0f).start();
    }

    /**
     * Blurs the current image in the background, then opens InstaDialog with both the sharp and
     * the blurred bitmap; its result returns through InstaSaveListener.
     */
    public class BlurTask extends AsyncTask<Void, Void, Bitmap> {
        public BlurTask() {
        }

        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            return BitmapBlurUtils.blur(editorView.getCurrentBitmap(), 5.0f);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            setLoading(false);
            PhotoEditPixelShotActivity activity = PhotoEditPixelShotActivity.this;
            InstaDialog dialog = new InstaDialog();
            // The dialog's sharp bitmap is the editor's current bitmap, read again after the blur.
            dialog.bitmap = editorView.getCurrentBitmap();
            dialog.blurBitmap = bitmap;
            dialog.instaSaveListener = activity;
            dialog.show(activity.getSupportFragmentManager(), "InstaDialog");
        }

    }

    /**
     * Prepares the mosaic tool: a mutable copy of the current image and a stronger blur of it go
     * to MosaicFragment, which returns its result through onMosaicSaved.
     */
    public class InstaTask extends AsyncTask<Void, Void, List<Bitmap>> {
        public InstaTask() {
        }

        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public List<Bitmap> doInBackground(Void... params) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(BitmapBlurUtils.mutableCopy(editorView.getCurrentBitmap()));
            arrayList.add(BitmapBlurUtils.blur(editorView.getCurrentBitmap(), 8.0f));
            return arrayList;
        }

        @Override
        public void onPostExecute(List<Bitmap> list) {
            setLoading(false);
            PhotoEditPixelShotActivity activity = PhotoEditPixelShotActivity.this;
            MosaicFragment fragment = new MosaicFragment();
            // The list order set in doInBackground matters: index 0 is the source copy and index 1
            // the blurred background.
            fragment.sourceBitmap = list.get(0);
            fragment.backgroundBitmap = list.get(1);
            fragment.listener = activity;
            fragment.show(activity.getSupportFragmentManager(), "SplashDialog");
        }

    }

    /**
     * Prepares both splash tools: the image is scaled to the GL render viewport, then paired with
     * a desaturated or a blurred copy, depending on blurLight.
     */
    public class SplashTask extends AsyncTask<Void, Void, List<Bitmap>> {
        public boolean blurLight;

        public SplashTask(boolean blurLight) {
            this.blurLight = blurLight;
        }

        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public List<Bitmap> doInBackground(Void... params) {
            // The viewport size is truncated to whole pixels and stored in the activity fields,
            // written from the background thread.
            viewHeight = (int) editorView.getGLSurfaceView().getRenderViewport().height;
            viewWidth = (int) editorView.getGLSurfaceView().getRenderViewport().width;
            // Scaling ignores the aspect ratio: the bitmap takes exactly the viewport's width and
            // height.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(editorView.getCurrentBitmap(), viewWidth, viewHeight, false);
            ArrayList arrayList = new ArrayList();
            arrayList.add(scaledBitmap);
            if (blurLight) {
                arrayList.add(BitmapBlurUtils.desaturate(scaledBitmap));
            } else {
                arrayList.add(BitmapBlurUtils.blur(scaledBitmap, 3.0f));
            }
            return arrayList;
        }

        @Override
        public void onPostExecute(List<Bitmap> list) {
            if (blurLight) {
                // The desaturated copy goes in the third slot and null in the second; the blurred
                // path below swaps these, and the boolean tells the dialog which one to use.
                SplashDialog.show(PhotoEditPixelShotActivity.this, list.get(0), null, list.get(1), PhotoEditPixelShotActivity.this, true, rotateImage);
            } else {
                SplashDialog.show(PhotoEditPixelShotActivity.this, list.get(0), list.get(1), null, PhotoEditPixelShotActivity.this, false, rotateImage);
            }
            // The loading overlay is removed after the dialog is shown.
            setLoading(false);
        }
    }

    /**
     * Replaces the editor's image with a bitmap rendered by the filter state, then empties the
     * sticker list. The GL surface is hidden from start to end, so the switch is not visible.
     */
    public class ResetImageTask extends AsyncTask<Void, Void, Bitmap> {
        public ResetImageTask() {
        }

        @Override
        public void onPreExecute() {
            editorView.getGLSurfaceView().setAlpha(0.0f);
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            // A one-element array lets ResetImageBitmapCallback store the result into a local that
            // the polling loop here can read.
            Bitmap[] bitmapArr = {null};
            // Keep asking the editor until it delivers the rendered bitmap
            while (bitmapArr[0] == null) {
                try {
                    // The request's callback fills bitmapArr[0]; the inner loop polls every 100 ms
                    // until it does. If requestBitmap throws, the outer loop catches it, prints it
                    // and asks again.
                    photoFilterManager.requestBitmap(new ResetImageBitmapCallback(this, bitmapArr));
                    while (bitmapArr[0] == null) {
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return bitmapArr[0];
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            editorView.setImageSource(bitmap);
            // The stickers are removed right after the rendered image becomes the source.
            editorView.getStickers().clear();
            editorView.getGLSurfaceView().setAlpha(1.0f);
            scheduleRefresh();
        }
    }

    /**
     * Bakes the previewed filter or adjustment into the image: it asks the editor for the filtered
     * bitmap, waits for it, makes it the new source and then clears the effect.
     */
    public class FilterApplyTask extends AsyncTask<Void, Void, Bitmap> {
        public FilterApplyTask() {
        }

        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            Bitmap[] bitmapArr = {null};
            // FilterApplyBitmapCallback stores the result in bitmapArr[0], and the loop below
            // polls every 100 ms until it appears.
            editorView.requestFilteredBitmap(new FilterApplyBitmapCallback(this, bitmapArr));
            while (bitmapArr[0] == null) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return bitmapArr[0];
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            editorView.setImageSource(bitmap);
            // The effect is already part of the new bitmap, so it is cleared to keep it from being
            // applied a second time over the result.
            editorView.setFilterEffect("");
            setLoading(false);
        }
    }

    /**
     * Writes the current image as a JPEG to a DCIM subfolder named after the app and chosen by
     * PixelShotApp.creationType, then opens SavedPhotoActivity with its path or shows an error
     * toast.
     */
    public class SaveTask extends AsyncTask<Void, Void, String> {
        public SaveTask() {
        }

        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public String doInBackground(Void... params) {
            File file;
            String path = null;
            Objects.requireNonNull(PixelShotApp.instance);
            String creationType = PixelShotApp.creationType;
            // folderIndex picks the folder: 0 is BGChanges, 1 is DSLREffect, and 2 is MagicPhoto. Both the
            // hash and equals must match. Any other type leaves folderIndex at -1 and file null.
            int folderIndex = -1;
            // Each hash test is followed by an equals check, so a different string that happens to
            // share a hash still leaves folderIndex at -1.
            int hashCode = creationType.hashCode();
            if (hashCode != -1804635755) {
                if (hashCode != -1477683229) {
                    if (hashCode == 794021662 && creationType.equals("magic_photo_creation")) {
                        folderIndex = 2;
                    }
                } else if (creationType.equals("dslr_effect_creation")) {
                    folderIndex = 1;
                }
            } else if (creationType.equals("bg_changes_creation")) {
                folderIndex = 0;
            }
            if (folderIndex == 0) {
                Bitmap currentBitmap = editorView.getCurrentBitmap();
                Context baseContext = getApplicationContext();
                // The folder is created on first use; mkdirs also creates the app-name parent
                // folder if it is missing.
                File bgChangesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), baseContext.getResources().getString(R.string.app_name) + "/BGChanges");
                if (!bgChangesDir.exists()) {
                    bgChangesDir.mkdirs();
                }
                // Locale.ENGLISH keeps the digits ASCII on every device locale. The name has
                // second precision, so two saves within one second get the same name, and
                // FileOutputStream replaces that file's contents.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
                Date date = new Date();
                file = new File(bgChangesDir.getPath() + File.separator + new StringBuilder("BGChanges_").append(simpleDateFormat.format(date)).append(".jpeg").toString());
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // JPEG quality 80 out of 100.
                    currentBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A picture that could not be written is not passed on: the path stays null.
                    file = null;
                }
            } else if (folderIndex != 1) {
                if (folderIndex != 2) {
                    file = null;
                } else {
                    // Same steps as the BGChanges branch, under the MagicPhoto folder and prefix.
                    Bitmap currentBitmap = editorView.getCurrentBitmap();
                    Context baseContext = getApplicationContext();
                    File magicPhotoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), baseContext.getResources().getString(R.string.app_name) + "/MagicPhoto");
                    if (!magicPhotoDir.exists()) {
                        magicPhotoDir.mkdirs();
                    }
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
                    Date date = new Date();
                    file = new File(magicPhotoDir.getPath() + File.separator + new StringBuilder("MagicPhoto_").append(simpleDateFormat.format(date)).append(".jpeg").toString());
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        currentBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        file = null;
                    }
                }
            } else {
                // Same steps again, under the DSLREffect folder and prefix.
                Bitmap currentBitmap = editorView.getCurrentBitmap();
                Context baseContext = getApplicationContext();
                File dslrEffectDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), baseContext.getResources().getString(R.string.app_name) + "/DSLREffect");
                if (!dslrEffectDir.exists()) {
                    dslrEffectDir.mkdirs();
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
                Date date = new Date();
                file = new File(dslrEffectDir.getPath() + File.separator + new StringBuilder("DSLREffect_").append(simpleDateFormat.format(date)).append(".jpeg").toString());
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    currentBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    file = null;
                }
            }
            try {
                // Asks the media scanner to index the new file so gallery apps can list it;
                // completion is handled by ScanCompletionIgnorer. With a null file this line
                // throws before path is set.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, ScanCompletionIgnorer.INSTANCE);
                path = file.getAbsolutePath();
            } catch (Exception e) {
                // No file for an unknown creation type or a failed write; a null path is reported
                // to the user
            }
            return path;
        }

        @Override
        public void onPostExecute(String path) {
            setLoading(false);
            if (path == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getApplicationContext(), SavedPhotoActivity.class);
            intent.putExtra("saveImagePath", path);
            startActivity(intent);
        }
    }

    /**
     * Builds the overlay thumbnails off the main thread, then installs their list, opens the
     * overlay panel and shows its compare button.
     */
    public class OverlayLoadTask extends AsyncTask<Void, Void, Void> {
        public OverlayLoadTask() {
        }

        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public Void doInBackground(Void... params) {
            // Cleared before refilling, so reopening the tool does not append a second set of
            // thumbnails.
            overlayBitmaps.clear();
            // Previews come from a 100x100 thumbnail of the current image; extractThumbnail scales
            // and center-crops it to that square, so each preview is cheap to render.
            overlayBitmaps.addAll(BitmapBlurUtils.createOverlayThumbs(ThumbnailUtils.extractThumbnail(editorView.getCurrentBitmap(), 100, 100)));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            PhotoEditPixelShotActivity activity = PhotoEditPixelShotActivity.this;
            // The activity is the list's listener, so a tap lands in onFilterSelected; the names
            // come from BitmapBlurUtils.overlayNames.
            overlayRecycler.setAdapter(new FilterAdapter(overlayBitmaps, activity, getApplicationContext(), Arrays.asList(BitmapBlurUtils.overlayNames)));
            slideDown(toolsRecycler);
            slideUp(overlayLayout);
            compareOverlayView.setVisibility(View.VISIBLE);
            // The overlay slider opens at 100, while picking an overlay in onFilterSelected moves
            // it to 70.
            overlaySeekBar.setProgress(100);
            setLoading(false);
        }
    }

    /**
     * Same flow as OverlayLoadTask for the filter list: thumbnails in the background, then
     * adapter, panel, compare button and slider at 100 on the main thread.
     */
    public class FilterLoadTask extends AsyncTask<Void, Void, Void> {
        public FilterLoadTask() {
        }

        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public Void doInBackground(Void... params) {
            filterBitmaps.clear();
            // The previews come from a 100x100 center-cropped thumbnail of the image as it is now,
            // so each time the filter panel opens it shows filters over the latest edits.
            filterBitmaps.addAll(BitmapBlurUtils.createFilterThumbs(ThumbnailUtils.extractThumbnail(editorView.getCurrentBitmap(), 100, 100)));
            new StringBuilder().append("LoadFilterBitmap ").append(filterBitmaps.size());
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            PhotoEditPixelShotActivity activity = PhotoEditPixelShotActivity.this;
            // The filter names come from BitmapBlurUtils.filterNames; a tap lands in
            // onFilterSelected with that name.
            filterRecycler.setAdapter(new FilterAdapter(filterBitmaps, activity, getApplicationContext(), Arrays.asList(BitmapBlurUtils.filterNames)));
            slideDown(toolsRecycler);
            slideUp(filterLayout);
            compareFilterView.setVisibility(View.VISIBLE);
            filterSeekBar.setProgress(100);
            setLoading(false);
        }
    }
}
