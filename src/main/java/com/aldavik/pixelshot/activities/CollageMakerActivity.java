/*
 * The screen where the picked pictures become one collage. onCreate loads the paths, builds the
 * layouts for their count and the tool lists, and queues the loading of the pictures after layout.
 * editMode records which panel is up: onToolSelected and the piece callbacks move it forward, and
 * onBackPressed walks it back one step, sliding panels with slideUp and slideDown. The inner
 * AsyncTasks do the slow bitmap work off the UI thread, each wrapped in setLoading. Edited
 * pictures come back through the editor callbacks, which all replace the selected piece.
 */
package com.aldavik.pixelshot.activities;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;
import com.aldavik.pixelshot.features.crop.AspectRatioPreviewAdapter;
import com.aldavik.pixelshot.features.crop.CropDialogFragment;
import com.aldavik.pixelshot.features.doodle.DoodleActivity;
import com.aldavik.pixelshot.features.puzzle.PuzzleLayout;
import com.aldavik.pixelshot.features.puzzle.PuzzlePiece;
import com.aldavik.pixelshot.features.puzzle.PuzzleView;
import com.aldavik.pixelshot.features.puzzle.adapter.PuzzleAdapter;
import com.aldavik.pixelshot.features.puzzle.adapter.PuzzleBackgroundAdapter;
import com.aldavik.pixelshot.features.puzzle.layout.slant.NumberSlantLayout;
import com.aldavik.pixelshot.features.puzzle.layout.straight.NumberStraightLayout;
import com.aldavik.pixelshot.features.splash.SplashDialog;
import com.aldavik.pixelshot.features.sticker.BitmapStickerIcon;
import com.aldavik.pixelshot.features.sticker.DrawableSticker;
import com.aldavik.pixelshot.features.sticker.StickerView;
import com.aldavik.pixelshot.features.sticker.event.AlignHorizontallyEvent;
import com.aldavik.pixelshot.features.sticker.event.DeleteIconEvent;
import com.aldavik.pixelshot.features.sticker.event.EditTextIconEvent;
import com.aldavik.pixelshot.features.sticker.event.FlipHorizontallyEvent;
import com.aldavik.pixelshot.features.sticker.event.ZoomIconEvent;
import com.aldavik.pixelshot.views.RecyclerTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pixelshot.photovideoeditor.R;
import com.steelkiwi.cropiwa.AspectRatio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.adapters.EditingToolsAdapter;
import app.adapters.FilterAdapter;
import app.adapters.StickerAdapter;
import app.adapters.TabIconAdapter;
import app.adapters.ToolAdapter;
import app.callbacks.BackPressClickListener;
import app.callbacks.BackgroundBlurTask;
import app.callbacks.CollageDialogDismissListener;
import app.callbacks.CollageTabSelectionListener;
import app.callbacks.CollageShowClickListener;
import app.callbacks.CollageTextClickListener;
import app.callbacks.CollageTextEditor;
import app.callbacks.DialogDismissClickListener;
import app.callbacks.LoadPuzzleBitmapsRunnable;
import app.callbacks.MediaScanListener;
import app.callbacks.OverlayModeClickListener;
import app.callbacks.PieceUnselectListener;
import app.callbacks.ProUpgradeClickListener;
import app.callbacks.PuzzlePieceSelectListener;
import app.callbacks.ResetAlphaRunnable;
import app.callbacks.CollageSlideDownRunnable;
import app.editor.BeautyDialogFragment;
import app.photo.editor.tools.EditMode;
import app.editor.MosaicFragment;
import app.photo.editor.listeners.AdjustCallback;
import app.support.AppUtils;
import app.util.BitmapBlurUtils;

/**
 * The collage maker: the pictures picked in the gallery ("selectedImages", a JSON array of paths)
 * in one of the layouts for their number, with border, background, stickers and texts, and tools
 * for the selected piece. Save writes a JPEG to DCIM/<app name>/CollageMaker.
 */
public class CollageMakerActivity extends AppCompatActivity implements EditingToolsAdapter.ToolSelectionListener, ToolAdapter.ToolListener, PuzzleAdapter.OnItemClickListener, PuzzleBackgroundAdapter.BackgroundChangeListener, StickerAdapter.StickerListener, AdjustCallback, CropDialogFragment.OnCropPhoto, BeautyDialogFragment.BeautyListener, SplashDialog.SplashDialogListener, MosaicFragment.MosaicCallback, AspectRatioPreviewAdapter.OnNewSelectedListener {
    /** The open collage; the gallery hands a replacement picture to it. */
    public static CollageMakerActivity instance;
    /** Set by the piece tools that open the crop dialog: true for rotate and flip, false for crop. */
    public static boolean isPremiumPending;

    /**
     * Order matters: the size picks the layouts, and the first path is the picture that the
     * blurred background uses.
     */
    public List<String> selectedImagePaths;
    /**
     * The layout shown at start, the first of the list built in onCreate.
     */
    public PuzzleLayout puzzleLayout;
    public PuzzleView puzzleView;
    /** The same view as puzzleView: the texts and stickers are drawn over the pieces. */
    public StickerView stickerView;
    /**
     * Records which panel is up. onToolSelected, the piece-tool methods and the tasks set it, and
     * onBackPressed switches on it to undo one step. PIECE means the piece tools have replaced the
     * collage tools.
     */
    public EditMode editMode = EditMode.NONE;
    /**
     * Refreshed in onResume, so a purchase made on another screen applies on return.
     */
    public boolean isPremium;
    /** The pictures the open filter or overlay panel works on, as they were when it opened. */
    public List<Drawable> pieceDrawables = new ArrayList<>();
    /**
     * Index-aligned with pieceDrawables: entry i receives the filtered version of drawable i.
     */
    public List<PuzzlePiece> filterPieces = new ArrayList<>();
    /**
     * Previews for the open panel. It is final because each FilterAdapter receives this very list.
     * It is filled in doInBackground, read in onPostExecute, and cleared when the panel is left.
     */
    public final List<Bitmap> filterBitmaps = new ArrayList<>();
    public TextEditorDialogFragment textEditorDialogFragment;
    public CollageTextEditor collageTextEditor;
    /**
     * Its length sets the number of sticker pages.
     */
    public final String[] stickerTabTitles = {"Cat", "Cheek", "Diadem", "Emoji", "Eye", "Giddy", "Glasses", "Heard", "Muscle", "Other", "Tattoo", "Text", "Tie"};
    public TextView titleText;
    public PuzzleAdapter puzzleAdapter;

    public View changeLayoutPanel;
    public View stickerPanel;
    public View changeBackgroundPanel;
    public View filterPanel;
    public View overlayPanel;
    public RecyclerView pieceControlList;
    public RecyclerView toolsList;
    public View headerLayout;
    public View stickerLayoutPanel;
    public View stickerListPanel;
    public View addStickerButton;
    public View addTextButton;
    public RecyclerView puzzleList;
    public View borderControls;
    public SeekBar paddingSeekBar;
    public SeekBar radiusSeekBar;
    public RecyclerView ratioList;
    public RecyclerView filterList;
    public RecyclerView overlayList;
    public RelativeLayout loadingView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_collage_maker);
        // Set so that other screens can reach the open collage; onDestroy clears it only if it
        // still points here.
        instance = this;
        // The extra is a JSON array of strings, parsed with Gson.
        selectedImagePaths = new Gson().fromJson(getIntent().getStringExtra("selectedImages"), new TypeToken<List<String>>() {
        }.getType());

        headerLayout = findViewById(R.id.rlCollageHeader);
        titleText = findViewById(R.id.tvCollageTitle);
        loadingView = findViewById(R.id.collageLoadingView);
        puzzleView = findViewById(R.id.puzzleView);
        stickerView = puzzleView;
        toolsList = findViewById(R.id.rvCollageTools);
        pieceControlList = findViewById(R.id.rvPieceControl);
        changeLayoutPanel = findViewById(R.id.changeLayoutPanel);
        puzzleList = findViewById(R.id.rvPuzzleLayouts);
        borderControls = findViewById(R.id.llBorderControls);
        paddingSeekBar = findViewById(R.id.sbPiecePadding);
        radiusSeekBar = findViewById(R.id.sbPieceRadius);
        ratioList = findViewById(R.id.rvCollageRatio);
        changeBackgroundPanel = findViewById(R.id.changeBackgroundPanel);
        filterPanel = findViewById(R.id.collageFilterPanel);
        filterList = findViewById(R.id.rvCollageFilter);
        overlayPanel = findViewById(R.id.collageOverlayPanel);
        overlayList = findViewById(R.id.rvCollageOverlay);
        stickerPanel = findViewById(R.id.collageStickerPanel);
        stickerLayoutPanel = findViewById(R.id.collageStickerPages);
        stickerListPanel = findViewById(R.id.collageStickerTabs);
        addStickerButton = findViewById(R.id.collageAddSticker);
        addTextButton = findViewById(R.id.collageAddText);

        findViewById(R.id.ivCollageBack).setOnClickListener(new BackPressClickListener(this));
        findViewById(R.id.btnCollageSave).setOnClickListener(new ProUpgradeClickListener(this));
        findViewById(R.id.ivCloseCollageFilter).setOnClickListener(new BackPressClickListener(this));
        findViewById(R.id.ivCloseCollageOverlay).setOnClickListener(new OverlayModeClickListener(this));
        addStickerButton.setOnClickListener(new CollageShowClickListener(this));
        addTextButton.setOnClickListener(new CollageTextClickListener(this));
        // The text button and the sticker pages stay hidden until their tool is chosen.
        addTextButton.setVisibility(View.GONE);
        stickerLayoutPanel.setVisibility(View.GONE);

        // The layouts for the number of pictures: the straight ones, then the slanted ones
        int count = selectedImagePaths.size();
        List<PuzzleLayout> layouts = new ArrayList<>();
        // Straight layouts come before slanted ones, and the adapter shows them in this order;
        // getThemeCount gives how many of each exist for the picture count.
        for (int i = 0; i < NumberStraightLayout.getThemeCount(count); i++) {
            layouts.add(new NumberStraightLayout(count, i));
        }
        for (int i = 0; i < NumberSlantLayout.getThemeCount(count); i++) {
            layouts.add(new NumberSlantLayout(count, i));
        }
        // The first straight layout is the one shown at start; the view receives it in its
        // generated info form, parsed by AppUtils.
        puzzleLayout = layouts.get(0);
        puzzleView.setPuzzleLayout(AppUtils.parse(puzzleLayout.generateInfo()));
        // Piece selection and unselection reach this activity through listener objects that hold
        // it.
        puzzleView.onPieceSelectedListener = new PuzzlePieceSelectListener(this);
        puzzleView.onPieceUnSelectedListener = new PieceUnselectListener(this);
        puzzleView.setBackground(new ColorDrawable(Color.WHITE));
        // The handle icons drawn on a selected sticker or text.
        puzzleView.setIcons(stickerIcons());
        puzzleView.constrained = true;

        puzzleAdapter = new PuzzleAdapter();
        puzzleAdapter.onItemClickListener = this;
        puzzleAdapter.setLayoutData(layouts);
        puzzleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        puzzleList.setAdapter(puzzleAdapter);
        AspectRatioPreviewAdapter ratioAdapter = new AspectRatioPreviewAdapter();
        // Ratio taps arrive in onNewAspectRatioSelected.
        ratioAdapter.listener = this;
        ratioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ratioList.setAdapter(ratioAdapter);

        toolsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A tap on a collage tool calls onToolSelected; the piece tools report through the
        // ToolAdapter.ToolListener side of this class.
        toolsList.setAdapter(new EditingToolsAdapter(this));
        pieceControlList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pieceControlList.setAdapter(new ToolAdapter(this));
        // These lists get no adapters yet: ResetTask and PieceDrawableTask set them once their
        // previews exist.
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        overlayList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        RecyclerView backgroundList = findViewById(R.id.rvCollageBackground);
        backgroundList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // backgrounds() decodes the first picture and three resources on the UI thread, during
        // onCreate.
        backgroundList.setAdapter(new PuzzleBackgroundAdapter(backgrounds(), this));

        paddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress goes straight to the view as the padding value. onToolSelected sets
                // the progress from the view, which calls this back with the same value.
                puzzleView.setPiecePadding(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The same goes for the corner radius.
                puzzleView.setPieceRadian(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ViewPager viewPager = findViewById(R.id.collageStickerPager);
        viewPager.setAdapter(new StickerPagesAdapter());
        RecyclerTabLayout recyclerTabLayout = findViewById(R.id.collageStickerTabLayout);
        TabIconAdapter tabIconAdapter = new TabIconAdapter(viewPager, getApplicationContext());
        // The tab adapter follows the pager, and a selection listener holding this activity reacts
        // to tab taps.
        tabIconAdapter.listener = new CollageTabSelectionListener(this, viewPager, tabIconAdapter);
        recyclerTabLayout.setUpWithAdapter(tabIconAdapter);
        recyclerTabLayout.setPositionThreshold(0.5f);

        // The panels start hidden below the tools: slideDown needs their laid-out height, so it
        // runs after layout, and they become opaque a second later.
        changeLayoutPanel.setAlpha(0.0f);
        stickerPanel.setAlpha(0.0f);
        overlayPanel.setAlpha(0.0f);
        filterPanel.setAlpha(0.0f);
        changeBackgroundPanel.setAlpha(0.0f);
        pieceControlList.setAlpha(0.0f);
        // Both posts run on the UI thread after the view is laid out, in the order posted: the
        // panels move down first, then LoadPuzzleBitmapsRunnable runs.
        puzzleView.post(new CollageSlideDownRunnable(this));
        // ObjectAnimator's default duration is 300 ms, so the slide has ended well before the
        // alpha returns after one second.
        new Handler().postDelayed(new ResetAlphaRunnable(this), 1000L);
        puzzleView.post(new LoadPuzzleBitmapsRunnable(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        isPremium = PixelShotApp.instance.isPremium();
    }

    /**
     * Each action gets two icons with the same event and the same second argument: the shared
     * round background first, then the action's glyph. Flip and edit both use 1.
     */
    public List<BitmapStickerIcon> stickerIcons() {
        BitmapStickerIcon deleteBg = new BitmapStickerIcon(getDrawable(R.drawable.stic_icon_bg), 0, "REMOVE");
        deleteBg.iconEvent = new DeleteIconEvent();
        BitmapStickerIcon delete = new BitmapStickerIcon(getDrawable(R.drawable.stic_close), 0, "REMOVE");
        delete.iconEvent = new DeleteIconEvent();
        BitmapStickerIcon zoomBg = new BitmapStickerIcon(getDrawable(R.drawable.stic_icon_bg), 3, "ZOOM");
        zoomBg.iconEvent = new ZoomIconEvent();
        BitmapStickerIcon zoom = new BitmapStickerIcon(getDrawable(R.drawable.stic_scale), 3, "ZOOM");
        zoom.iconEvent = new ZoomIconEvent();
        BitmapStickerIcon flipBg = new BitmapStickerIcon(getDrawable(R.drawable.stic_icon_bg), 1, "FLIP");
        flipBg.iconEvent = new FlipHorizontallyEvent();
        BitmapStickerIcon flip = new BitmapStickerIcon(getDrawable(R.drawable.stic_flip), 1, "FLIP");
        flip.iconEvent = new FlipHorizontallyEvent();
        BitmapStickerIcon editBg = new BitmapStickerIcon(getDrawable(R.drawable.stic_icon_bg), 1, "EDIT");
        editBg.iconEvent = new EditTextIconEvent();
        BitmapStickerIcon edit = new BitmapStickerIcon(getDrawable(R.drawable.stic_edit), 1, "EDIT");
        edit.iconEvent = new EditTextIconEvent();
        BitmapStickerIcon alignBg = new BitmapStickerIcon(getDrawable(R.drawable.stic_icon_bg), 2, "ALIGN_HORIZONTALLY");
        alignBg.iconEvent = new AlignHorizontallyEvent();
        BitmapStickerIcon align = new BitmapStickerIcon(getDrawable(R.drawable.stic_center), 2, "ALIGN_HORIZONTALLY");
        align.iconEvent = new AlignHorizontallyEvent();
        return Arrays.asList(deleteBg, delete, zoomBg, zoom, flipBg, flip, editBg, edit, alignBg, align);
    }

    /** White, black and the palette colours, the background pictures, and the blurred first picture. */
    public List<PuzzleBackgroundAdapter.SquareView> backgrounds() {
        List<PuzzleBackgroundAdapter.SquareView> list = new ArrayList<>();
        Bitmap first = BitmapFactory.decodeFile(selectedImagePaths.get(0));
        if (first != null) {
            list.add(new PuzzleBackgroundAdapter.SquareView(new BitmapDrawable(getResources(), first), true));
        }
        for (String color : AppUtils.getColorPalette()) {
            list.add(new PuzzleBackgroundAdapter.SquareView(new ColorDrawable(Color.parseColor(color)), false));
        }
        int[] pictures = {R.drawable.collage_bg_1, R.drawable.collage_bg_2, R.drawable.collage_bg_3};
        for (int picture : pictures) {
            list.add(new PuzzleBackgroundAdapter.SquareView(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), picture)), false));
        }
        return list;
    }

    @Override
    public void onBackgroundSelected(PuzzleBackgroundAdapter.SquareView squareView) {
        if (squareView.isBlur) {
            // The blurred background is made in BackgroundBlurTask, off the UI thread.
            new BackgroundBlurTask(this, squareView).execute();
        } else {
            // newDrawable().mutate() gives the view its own drawable, so later changes to the
            // background don't reach the thumbnail's drawable in the list.
            puzzleView.setBackground(squareView.drawable.getConstantState().newDrawable().mutate());
        }
    }

    @Override
    public void onToolSelected(EditMode mode) {
        editMode = mode;
        // Any selected sticker or text is released when a tool is picked.
        stickerView.setHandlingSticker(null);
        switch (mode) {
            case LAYOUT:
            case BORDER:
            case RATIO:
                // One panel serves three modes, and only the part for the chosen mode shows. The
                // seek bars are set from the view first, so dragging starts at the current padding
                // and radius.
                puzzleList.setVisibility(mode == EditMode.LAYOUT ? View.VISIBLE : View.GONE);
                borderControls.setVisibility(mode == EditMode.BORDER ? View.VISIBLE : View.GONE);
                ratioList.setVisibility(mode == EditMode.RATIO ? View.VISIBLE : View.GONE);
                paddingSeekBar.setProgress((int) puzzleView.getPiecePadding());
                radiusSeekBar.setProgress((int) puzzleView.getPieceRadian());
                slideDown(toolsList);
                slideUp(changeLayoutPanel);
                break;
            case BACKGROUND:
                slideDown(toolsList);
                slideUp(changeBackgroundPanel);
                break;
            case FILTER:
                slideDown(toolsList);
                // The panel slides up only in ResetTask.onPostExecute, once the previews exist,
                // and editMode becomes FILTER there.
                new ResetTask().execute();
                break;
            case STICKER:
                slideDown(toolsList);
                stickerListPanel.setVisibility(View.VISIBLE);
                slideUp(stickerPanel);
                break;
            case TEXT:
                slideDown(toolsList);
                addTextButton.setVisibility(View.VISIBLE);
                // The text button is clicked in code so that the text editor opens at once.
                addTextButton.performClick();
                break;
            default:
                // Modes without a panel here fall back to NONE, and the tool list stays where it
                // is.
                editMode = EditMode.NONE;
                break;
        }
    }

    /** The piece tools of the selected piece come up in place of the collage tools. */
    public void showPieceTools() {
        // Acts only from NONE: while a collage panel is up, selecting a piece doesn't swap the
        // tool lists.
        if (editMode == EditMode.NONE) {
            editMode = EditMode.PIECE;
            slideDown(toolsList);
            slideUp(pieceControlList);
        }
    }

    public void hidePieceTools() {
        // Acts only from PIECE, so unselecting a piece while a filter or overlay panel is up
        // leaves editMode alone.
        if (editMode == EditMode.PIECE) {
            editMode = EditMode.NONE;
            slideDown(pieceControlList);
            slideUp(toolsList);
        }
    }

    @Override
    public void onBackPressed() {
        // Open sticker pages close first, before any mode is undone.
        if (stickerLayoutPanel.getVisibility() == View.VISIBLE) {
            stickerLayoutPanel.setVisibility(View.GONE);
            restoreHeaderLayout();
            return;
        }
        if (editMode == null) {
            super.onBackPressed();
            return;
        }
        switch (editMode) {
            case LAYOUT:
            case BORDER:
            case RATIO:
                slideDown(changeLayoutPanel);
                slideUp(toolsList);
                editMode = EditMode.NONE;
                return;
            case BACKGROUND:
                slideDown(changeBackgroundPanel);
                slideUp(toolsList);
                editMode = EditMode.NONE;
                return;
            case STICKER:
                slideDown(stickerPanel);
                slideUp(toolsList);
                stickerView.setHandlingSticker(null);
                editMode = EditMode.NONE;
                return;
            case TEXT:
                addTextButton.setVisibility(View.GONE);
                stickerView.setHandlingSticker(null);
                slideUp(toolsList);
                editMode = EditMode.NONE;
                return;
            case FILTER:
                slideDown(filterPanel);
                filterBitmaps.clear();
                // The filter panel opens either from the collage tools or for a selected piece, so
                // back returns to whichever list applies.
                if (puzzleView.getHandlingPiece() != null) {
                    slideUp(pieceControlList);
                    editMode = EditMode.PIECE;
                } else {
                    slideUp(toolsList);
                    editMode = EditMode.NONE;
                }
                return;
            case OVERLAY:
                // Back from the overlay panel always returns to the piece tools.
                slideDown(overlayPanel);
                filterBitmaps.clear();
                restoreHeaderLayout();
                slideUp(pieceControlList);
                editMode = EditMode.PIECE;
                return;
            case PIECE:
                // The piece is unselected first; hidePieceTools acts only while editMode is still
                // PIECE.
                puzzleView.setHandlingPiece(null);
                puzzleView.invalidate();
                hidePieceTools();
                return;
            default:
                // With NONE and nothing open, the screen asks before leaving.
                showDiscardDialog();
        }
    }

    /** Asks before leaving: Discard closes the collage, Cancel stays. */
    public void showDiscardDialog() {
        Dialog dialog = new Dialog(this);
        // Not cancelable, so only Cancel or Discard closes it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_discard);
        dialog.findViewById(R.id.tvCancel).setOnClickListener(new DialogDismissClickListener(dialog));
        dialog.findViewById(R.id.tvDiscard).setOnClickListener(new CollageDialogDismissListener(this, dialog));
        dialog.show();
    }

    public void slideDown(View view) {
        // Animates from 0 to the view's current height: a 300 px panel ends 300 px lower. It
        // always starts from 0, wherever the view was before.
        ObjectAnimator.ofFloat(view, "translationY", 0.0f, (float) view.getHeight()).start();
    }

    public void slideUp(View view) {
        // Moves from one height down back to translation 0, the resting position.
        ObjectAnimator.ofFloat(view, "translationY", (float) view.getHeight(), 0.0f).start();
    }

    /** Slides away the panels that are up, and brings back the header. */
    public void resetPanels() {
        View[] panels = {changeLayoutPanel, stickerPanel, changeBackgroundPanel, filterPanel, overlayPanel};
        for (View panel : panels) {
            // Translation 0 means the panel is up; panels already down are left alone.
            if (panel.getTranslationY() == 0.0f) {
                slideDown(panel);
            }
        }
        stickerLayoutPanel.setVisibility(View.GONE);
        addTextButton.setVisibility(View.GONE);
        restoreHeaderLayout();
    }

    /** Puts the tool labels of both tool lists back to their plain colour. */
    public void resetToolColors() {
        RecyclerView[] lists = {toolsList, pieceControlList};
        for (RecyclerView list : lists) {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only the views currently attached to each list are reached, and children without
                // a txtTool label are skipped.
                TextView label = list.getChildAt(i).findViewById(R.id.txtTool);
                if (label != null) {
                    label.setTextColor(getResources().getColor(R.color.colorWhite));
                }
            }
        }
    }

    public void restoreHeaderLayout() {
        headerLayout.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.collage_maker_title));
    }

    /** Flag 16 (not touchable) keeps touches off the screen while the loading view shows. */
    public void setLoading(boolean show) {
        if (show) {
            // Every task sets it in onPreExecute and clears it in onPostExecute.
            getWindow().setFlags(16, 16);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            getWindow().clearFlags(16);
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showStickerList(Activity activity) {
        // Hides the add button and slides the sticker tab strip up.
        addStickerButton.setVisibility(View.GONE);
        slideUp(stickerListPanel);
    }

    public Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // filter=true smooths the result. For 90° the width and height swap: 400×300 becomes
        // 300×400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Decodes a picture file turned upright by its EXIF orientation. */
    public Bitmap loadRotated(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        try {
            // Reads the Orientation tag, 0 when it is missing; a read failure keeps the bitmap as
            // decoded.
            bitmap = AppUtils.rotateBitmapByExif(bitmap, new ExifInterface(path).getAttributeInt("Orientation", 0));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /** Premium users save at once; ProUpgradeClickListener asks the others first. */
    public void saveCollage() {
        new SaveCollageTask().execute();
    }

    @Override
    public void onStickerSelected(Bitmap bitmap) {
        // Adds the sticker, then closes the pages and tabs and brings back the add button and the
        // header.
        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
        stickerLayoutPanel.setVisibility(View.GONE);
        stickerListPanel.setVisibility(View.GONE);
        addStickerButton.setVisibility(View.VISIBLE);
        restoreHeaderLayout();
    }

    /** A filter or overlay from the open panel, put on the pictures it was opened for. */
    @Override
    public void onFilterSelected(String filter) {
        // Runs only up to the shorter of the two lists. Each pass starts from the drawables saved
        // when the panel opened, so picking another filter replaces the previous one instead of
        // stacking on it.
        for (int i = 0; i < filterPieces.size() && i < pieceDrawables.size(); i++) {
            Bitmap source = ((BitmapDrawable) pieceDrawables.get(i)).getBitmap();
            filterPieces.get(i).drawable = new BitmapDrawable(getResources(), BitmapBlurUtils.filterBitmap(source, filter));
        }
        puzzleView.invalidate();
    }

    /** The collage takes the picked width:height within its space; free (10:10) is the square it starts as. */
    @Override
    public void onNewAspectRatioSelected(AspectRatio model) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) puzzleView.getLayoutParams();
        // Joins the ratio's width and height with a colon, so 16 and 9 give "16:9", and
        // ConstraintLayout sizes the view from it.
        params.dimensionRatio = model.getWidth() + ":" + model.getHeight();
        puzzleView.setLayoutParams(params);
    }

    @Override
    public void finishCrop(Bitmap bitmap) {
        // Crop, beauty, splash and mosaic all return a finished bitmap, which replaces the
        // selected piece's picture.
        puzzleView.replace(bitmap);
    }

    @Override
    public void onImageUpdated(Bitmap bitmap) {
        puzzleView.replace(bitmap);
    }

    @Override
    public void onSaveSplash(Bitmap bitmap) {
        puzzleView.replace(bitmap);
    }

    @Override
    public void onMosaicSaved(Bitmap bitmap) {
        puzzleView.replace(bitmap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result of the doodle screen. editMode goes back to PIECE whether or not a picture
        // came back; only a successful result loads the new path.
        if (requestCode == 101) {
            editMode = EditMode.PIECE;
            if (resultCode == RESULT_OK && data != null) {
                new LoadImageTask().execute(data.getStringExtra(DoodleActivity.KEY_IMAGE_PATH));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so an older screen's onDestroy can't clear a newer
        // one.
        if (instance == this) {
            instance = null;
        }
    }

    /** The pieces the open filter or overlay acts on: the selected one, or all of them. */
    public void collectFilterPieces() {
        // With a piece selected only that piece is filtered, otherwise every piece. Their
        // drawables are captured now, before any filter changes them, and later filters start from
        // these.
        filterPieces = new ArrayList<>();
        if (puzzleView.getHandlingPiece() != null) {
            filterPieces.add(puzzleView.getHandlingPiece());
        } else {
            filterPieces.addAll(puzzleView.pieces);
        }
        pieceDrawables = new ArrayList<>();
        for (PuzzlePiece piece : filterPieces) {
            pieceDrawables.add(piece.drawable);
        }
    }

    /** Replaces the selected piece with the picture at the path (from the gallery or the doodle). */
    public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public Bitmap doInBackground(String... paths) {
            // Decoding and rotation run off the UI thread.
            return loadRotated(paths[0]);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            setLoading(false);
            // A failed decode leaves the piece unchanged.
            if (bitmap != null) {
                puzzleView.replace(bitmap);
            }
        }
    }

    /** Opens the filter panel with previews made from the first picture it acts on. */
    public class ResetTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            setLoading(true);
            // Collected on the UI thread before the background step, which reads pieceDrawables.
            collectFilterPieces();
        }

        @Override
        public Void doInBackground(Void... voids) {
            filterBitmaps.clear();
            // With no pieces, the panel opens with no previews.
            if (!pieceDrawables.isEmpty()) {
                // extractThumbnail centre-crops the picture to 100×100, and each filterNames entry
                // gets one preview, twelve in all.
                filterBitmaps.addAll(BitmapBlurUtils.createFilterThumbs(ThumbnailUtils.extractThumbnail(((BitmapDrawable) pieceDrawables.get(0)).getBitmap(), 100, 100)));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            setLoading(false);
            filterList.setAdapter(new FilterAdapter(filterBitmaps, CollageMakerActivity.this, getApplicationContext(), Arrays.asList(BitmapBlurUtils.filterNames)));
            // With a piece selected the piece tools were up, so they move away for the panel.
            if (puzzleView.getHandlingPiece() != null) {
                slideDown(pieceControlList);
            }
            slideUp(filterPanel);
            editMode = EditMode.FILTER;
        }
    }

    /** Fills the overlay panel, already up, with previews of the selected piece. */
    public class PieceDrawableTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            setLoading(true);
            collectFilterPieces();
        }

        @Override
        public Void doInBackground(Void... voids) {
            filterBitmaps.clear();
            // The previews come from the first collected picture, one per overlayNames entry,
            // eight in all.
            filterBitmaps.addAll(BitmapBlurUtils.createOverlayThumbs(ThumbnailUtils.extractThumbnail(((BitmapDrawable) pieceDrawables.get(0)).getBitmap(), 100, 100)));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            setLoading(false);
            overlayList.setAdapter(new FilterAdapter(filterBitmaps, CollageMakerActivity.this, getApplicationContext(), Arrays.asList(BitmapBlurUtils.overlayNames)));
            // The panel isn't moved here; only editMode changes, and onBackPressed uses it to
            // close the panel.
            editMode = EditMode.OVERLAY;
        }
    }

    /** Splash (true) or blur brush (false) on the selected piece. */
    public class ToggleTask extends AsyncTask<Void, Void, List<Bitmap>> {
        public final boolean isSplash;

        public ToggleTask(boolean isSplash) {
            this.isSplash = isSplash;
        }

        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public List<Bitmap> doInBackground(Void... voids) {
            // Reads the selected piece on the background thread, so a piece has to be selected
            // when the task starts.
            Bitmap bitmap = puzzleView.getHandlingPiece().getBitmap();
            List<Bitmap> list = new ArrayList<>();
            list.add(bitmap);
            // Entry 0 is the untouched picture. Entry 1 is the grey version for splash, or a
            // radius-3 blur for the blur brush.
            list.add(isSplash ? BitmapBlurUtils.desaturate(bitmap) : BitmapBlurUtils.blur(bitmap, 3.0f));
            return list;
        }

        @Override
        public void onPostExecute(List<Bitmap> list) {
            setLoading(false);
            if (isSplash) {
                // The edited version goes into a different argument slot for each mode: the third
                // for splash, the second for blur.
                SplashDialog.show(CollageMakerActivity.this, list.get(0), null, list.get(1), CollageMakerActivity.this, true, "0");
            } else {
                SplashDialog.show(CollageMakerActivity.this, list.get(0), list.get(1), null, CollageMakerActivity.this, false, "0");
            }
        }
    }

    /** Opens the mosaic tool on the selected piece. */
    public class LayoutTask extends AsyncTask<Void, Void, List<Bitmap>> {
        @Override
        public void onPreExecute() {
            setLoading(true);
        }

        @Override
        public List<Bitmap> doInBackground(Void... voids) {
            Bitmap bitmap = puzzleView.getHandlingPiece().getBitmap();
            List<Bitmap> list = new ArrayList<>();
            list.add(bitmap);
            // Radius 8, the same as createBlurredBackground.
            list.add(BitmapBlurUtils.blur(bitmap, 8.0f));
            return list;
        }

        @Override
        public void onPostExecute(List<Bitmap> list) {
            setLoading(false);
            MosaicFragment fragment = new MosaicFragment();
            // The fragment receives both bitmaps and reports back to onMosaicSaved.
            fragment.sourceBitmap = list.get(0);
            fragment.backgroundBitmap = list.get(1);
            fragment.listener = CollageMakerActivity.this;
            fragment.show(getSupportFragmentManager(), "MosaicFragment");
        }
    }

    /**
     * Draws the collage (background, pieces, texts and stickers, with nothing selected) and writes
     * it as a JPEG to DCIM/<app name>/CollageMaker, then shows it in SavedPhotoActivity.
     */
    public class SaveCollageTask extends AsyncTask<Void, Void, String> {
        public Bitmap bitmap;

        @Override
        public void onPreExecute() {
            setLoading(true);
            // Pieces and stickers are unselected first, so no piece frame or sticker handles are
            // drawn into the picture.
            puzzleView.setHandlingPiece(null);
            stickerView.setHandlingSticker(null);
            bitmap = Bitmap.createBitmap(puzzleView.getWidth(), puzzleView.getHeight(), Bitmap.Config.ARGB_8888);
            // Drawing happens here on the UI thread; only writing the file runs in the background.
            puzzleView.draw(new Canvas(bitmap));
        }

        @Override
        public String doInBackground(Void... voids) {
            // A subfolder of the public DCIM folder named after the app, created along with its
            // parents when missing.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getResources().getString(R.string.app_name) + "/CollageMaker");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Locale.ENGLISH keeps the digits of the timestamp ASCII, whatever the device
            // language.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
            File file = new File(folder, "Collage_" + format.format(new Date()) + ".jpeg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // The media scan makes the new file show up in galleries; the path is returned without
            // waiting for the scan.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, MediaScanListener.INSTANCE);
            return file.getAbsolutePath();
        }

        @Override
        public void onPostExecute(String path) {
            setLoading(false);
            // A null path means the write failed.
            if (path == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getApplicationContext(), SavedPhotoActivity.class);
            intent.putExtra("saveImagePath", path);
            startActivity(intent);
        }
    }

    /** The 13 sticker pages, four stickers a row; a tap adds the sticker to the collage. */
    public class StickerPagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count follows the titles array, while the pages themselves come from the
            // list in instantiateItem.
            return stickerTabTitles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position selects the sticker list; this list is rebuilt on every call.
            List<List<String>> pages = Arrays.asList(AppUtils.getCatStickers(), AppUtils.getCheekStickers(), AppUtils.getDiademStickers(),
                    AppUtils.getEmojiStickers(), AppUtils.getEyeStickers(), AppUtils.getGiddyStickers(), AppUtils.getGlassesStickers(),
                    AppUtils.getHeardStickers(), AppUtils.getMuscleStickers(), AppUtils.getOtherStickers(), AppUtils.getStarStickers(),
                    AppUtils.getTextStickers(), AppUtils.getTieStickers());
            View page = LayoutInflater.from(CollageMakerActivity.this).inflate(R.layout.sticker_items, container, false);
            RecyclerView recyclerView = page.findViewById(R.id.rv);
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
            // The page position goes to the adapter along with the list, and taps come back to
            // onStickerSelected.
            recyclerView.setAdapter(new StickerAdapter(getApplicationContext(), pages.get(position), position, CollageMakerActivity.this));
            // Each page is added here and removed in destroyItem; the page view is its own key for
            // isViewFromObject.
            container.addView(page);
            return page;
        }
    }
}
