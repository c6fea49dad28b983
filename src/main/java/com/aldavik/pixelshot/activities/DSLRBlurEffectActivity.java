/*
 * Decodes an image passed as bytes under the cropImage extra, blurs a copy with RenderScript, and
 * hands the original, the blurred copy and any brushed points to BlurSegmentationTask. That pass
 * reruns whenever the seek bar is released or a brush stroke ends. Setup that needs measured views
 * runs in a runnable posted to captureLayout: it creates brushRenderer, sizes brushView to the
 * bitmap and runs the first pass with no points. editMode, flipped by the label, close and done
 * buttons, decides which controls setPanelVisibility shows. The apply button renders captureLayout
 * to a JPEG after an interstitial closes and opens PhotoEditPixelShotActivity with it.
 */
package com.aldavik.pixelshot.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.aldavik.pixelshot.PixelShotApp;
import com.aldavik.pixelshot.common.BrushView;
import com.google.android.material.button.MaterialButton;
import com.pixelshot.photovideoeditor.R;

import app.callbacks.BlurSegmentationTask;
import app.callback.AdClosedListener;
import app.util.BlurMaskProcessor;
import ads.manager.AppManager;
import app.support.AppUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class DSLRBlurEffectActivity extends AppCompatActivity {
    /**
     * Static, so it outlives any one activity instance; the back button recycles it and sets it to
     * null.
     */
    public static Bitmap savedBitmap;
    public static int lastHeight;
    public static int lastWidth;
    public AppCompatImageView backButton;
    public BlurMaskProcessor brushRenderer;
    public AppCompatImageView blurImage;
    public BrushView brushView;
    public RelativeLayout captureLayout;
    public AppCompatSeekBar blurSeekBar;
    public AppCompatImageView closeButton;
    public AppCompatImageView doneButton;

    public LinearLayout loadingLayout;
    public AppCompatTextView effectLabel;
    public LinearLayout editPanel;

    public LinearLayout editBlurButton;
    public AppCompatImageView blurDrawButton;
    public AppCompatTextView blurDrawLabel;
    public LinearLayout eraseButton;
    public AppCompatImageView eraseButtonIcon;
    public AppCompatTextView eraseButtonLabel;
    public MaterialButton applyButton;

    /**
     * True while the brush panel is shown; each handler tests it before calling setPanelVisibility
     * and flips it afterwards, so the test reads the state from before the click.
     */
    public boolean editMode;
    public Bitmap sourceBitmap;
    /**
     * Static list shared by all instances; it is cleared when the posted setup runs and when
     * leaving through the back button.
     */
    public static ArrayList<PointF> touchPoints = new ArrayList<>();

    /**
     * Starts as BLUR and is copied into brushRenderer.mode whenever one of the two tool buttons is
     * pressed.
     */
    public BlurMaskProcessor.MaskMode currentTool = BlurMaskProcessor.MaskMode.BLUR;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dslrblureffect);
        byte[] byteArray = getIntent().getByteArrayExtra("cropImage");
        assert byteArray != null;
        // This first decode fills sourceBitmap before the views are looked up; the posted runnable
        // decodes the same bytes again and replaces it.
        sourceBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        backButton = findViewById(R.id.ivBack);
        closeButton = findViewById(R.id.ivClose);
        doneButton = findViewById(R.id.ivDone);

        loadingLayout = findViewById(R.id.llLoaderLayout);
        blurImage = findViewById(R.id.ivBlurImage);
        blurSeekBar = findViewById(R.id.sbBlurEffect);

        effectLabel = findViewById(R.id.tvEditBlur);
        editPanel = findViewById(R.id.llEditBrushLayout);
        editBlurButton = findViewById(R.id.btnBlur);
        blurDrawButton = findViewById(R.id.ivBlur);
        blurDrawLabel = findViewById(R.id.tvBlur);
        eraseButton = findViewById(R.id.btnEraser);
        eraseButtonIcon = findViewById(R.id.ivEraser);
        eraseButtonLabel = findViewById(R.id.tvEraser);

        applyButton = findViewById(R.id.btnNext);

        brushView = findViewById(R.id.brushView);
        captureLayout = findViewById(R.id.rlCaptureLayout);
        // post defers this setup until the view is attached and laid out, so the sizing and first
        // blur pass below run with the layout in place.
        captureLayout.post(new Runnable() {
            @Override
            public void run() {
                touchPoints.clear();
                sourceBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                Bitmap.createBitmap(getSourceBitmap(DSLRBlurEffectActivity.this));
                // brushRenderer is assigned only here, so the tool buttons that write its mode
                // rely on this runnable having run first.
                brushRenderer = new BlurMaskProcessor();
                if (brushView != null) {
                    brushView.setDrawFinishedListener(new BrushView.DrawFinishedListener() {
                        @Override
                        public void onPointsDrawn(Set<PointF> points) {
                            for (PointF point : points) {
                                new Paint();
                                new Canvas();
                            }
                            // Each finished stroke reruns the whole blur pass at the seek bar's
                            // current value, with that stroke's point set.
                            applyBlur(getSourceBitmap(DSLRBlurEffectActivity.this), blurSeekBar.getProgress(), points);
                        }
                    });
                }
                blurImage.setImageBitmap(getSourceBitmap(DSLRBlurEffectActivity.this));
                int width = getSourceBitmap(DSLRBlurEffectActivity.this).getWidth();
                int height = getSourceBitmap(DSLRBlurEffectActivity.this).getHeight();
                // Sizes brushView in pixels to the bitmap's own dimensions, centred in
                // captureLayout; a 1080 by 720 bitmap gets a 1080 by 720 view whatever the screen
                // density.
                RelativeLayout.LayoutParams brushViewParams = new RelativeLayout.LayoutParams(width, height);
                brushViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                if (brushView != null) {
                    brushView.setLayoutParams(brushViewParams);
                }
                if (brushView != null) {
                    brushView.setImageBitmap(getSourceBitmap(DSLRBlurEffectActivity.this));
                }
                // First pass with an empty point set, since nothing has been brushed yet.
                applyBlur(getSourceBitmap(DSLRBlurEffectActivity.this), blurSeekBar.getProgress(), new HashSet<PointF>());
                blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Only releasing the bar starts a new pass, so no blur is recomputed on
                        // each progress step while dragging; it passes an empty set, not the last
                        // stroke's points.
                        applyBlur(getSourceBitmap(DSLRBlurEffectActivity.this), seekBar.getProgress(), new HashSet<PointF>());
                    }
                });
                if (brushView != null) {
                    brushView.setGravity(4);
                }
            }
        });

        // Toggles edit mode: entering edit
        // hides the label, seek bar, back and apply, and shows the brush panel, close and done;
        // leaving does the reverse.
        effectLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editMode) {
                    setPanelVisibility(DSLRBlurEffectActivity.this, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
                } else {
                    setPanelVisibility(DSLRBlurEffectActivity.this, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
                }
                editMode = !editMode;
            }
        });
        // Leaves eraseButton highlighted at start, the same colour state its own click handler
        // produces.
        updateToolColors();
        eraseButtonIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        eraseButtonLabel.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        editBlurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTool = BlurMaskProcessor.MaskMode.ERASER;
                brushRenderer.mode = currentTool;
                updateToolColors();
                blurDrawButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                blurDrawLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            }
        });

        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentTool = BlurMaskProcessor.MaskMode.BLUR;
                brushRenderer.mode = currentTool;
                updateToolColors();
                eraseButtonIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                eraseButtonLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always applies the non-edit layout, as the toggle does when leaving edit mode,
                // and then flips editMode.
                setPanelVisibility(DSLRBlurEffectActivity.this, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
                editMode = !editMode;
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the label's click handler.
                if (!editMode) {
                    setPanelVisibility(DSLRBlurEffectActivity.this, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
                } else {
                    setPanelVisibility(DSLRBlurEffectActivity.this, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
                }
                editMode = !editMode;
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchPoints.clear();
                assert savedBitmap != null;
                savedBitmap.recycle();
                savedBitmap = null;
                finish();
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bitmap.createBitmap throws for a zero or negative size, so an unmeasured layout
                // shows an error toast instead.
                if (captureLayout.getWidth() <= 0 || captureLayout.getHeight() <= 0) {
                    Toast.makeText(DSLRBlurEffectActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    return;
                }
                PixelShotApp.Companion.getInstance().logEvent("dslr_effect_creation");
                AppUtils.showInterstitialAd(AppManager.interstitialPlacement, DSLRBlurEffectActivity.this, new AdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        // Runs only once the interstitial closes, drawing captureLayout as
                        // currently displayed into a bitmap of the layout's own size.
                        Bitmap bitmap = Bitmap.createBitmap(captureLayout.getWidth(), captureLayout.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        captureLayout.draw(canvas);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // JPEG at quality 80 drops the alpha channel and some detail; the bytes
                        // reach the next activity as the frameBitmap extra.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        Intent intent = new Intent(getApplicationContext(), PhotoEditPixelShotActivity.class);
                        intent.putExtra("frameBitmap", byteArray);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Sets one visibility per control; brushView takes editPanelVisibility, so brushing is only
     * possible while the edit panel is showing. Callers pass one of two mirrored patterns of
     * VISIBLE and GONE.
     */
    public static final void setPanelVisibility(DSLRBlurEffectActivity activity, int effectLabelVisibility, int editPanelVisibility,
                                                int blurSeekBarVisibility, int backVisibility, int closeVisibility, int applyVisibility,
                                                int doneVisibility) {
        activity.effectLabel.setVisibility(effectLabelVisibility);
        activity.editPanel.setVisibility(editPanelVisibility);
        if (activity.brushView != null) {
            activity.brushView.setVisibility(editPanelVisibility);
        }
        activity.blurSeekBar.setVisibility(blurSeekBarVisibility);
        activity.backButton.setVisibility(backVisibility);
        activity.closeButton.setVisibility(closeVisibility);
        activity.applyButton.setVisibility(applyVisibility);
        activity.doneButton.setVisibility(doneVisibility);
    }

    /**
     * Static accessors let code holding an activity reference read these instance fields.
     */
    public static final Bitmap getSourceBitmap(DSLRBlurEffectActivity activity) {
        return activity.sourceBitmap;
    }

    public static final AppCompatSeekBar getBlurSeekBar(DSLRBlurEffectActivity activity) {
        return activity.blurSeekBar;
    }

    public static final RelativeLayout getCaptureLayout(DSLRBlurEffectActivity activity) {
        return activity.captureLayout;

    }

    /**
     * Shows loadingLayout, which is not hidden again in this method. It blurs the whole source
     * into a new bitmap, frees the RenderScript objects, then starts BlurSegmentationTask with the
     * source, the blurred copy and the points.
     */
    public final void applyBlur(Bitmap sourceBitmap, int blurProgress, Set<? extends PointF> selectedPoints) {
        loadingLayout.setVisibility(View.VISIBLE);
        // Seek bar progress is scaled to the blur radius range, never below 1
        int radius = 25 * blurProgress / 51;
        // Integer division truncates, so progress 2 gives 50 / 51 = 0 and is raised to 1, progress
        // 3 gives 1 and progress 51 gives 25.
        if (radius < 1) {
            radius = 1;
        }
        Context applicationContext = getApplicationContext();
        // The target has the source's width and height in ARGB_8888, four 8-bit channels per
        // pixel, which matches the U8_4 element given to the blur script.
        Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript renderScript = RenderScript.create(applicationContext);
        ScriptIntrinsicBlur scriptIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation input = Allocation.createFromBitmap(renderScript, sourceBitmap);
        Allocation blurredAllocation = Allocation.createFromBitmap(renderScript, result);
        scriptIntrinsic.setRadius((float) radius);
        scriptIntrinsic.setInput(input);
        scriptIntrinsic.forEach(blurredAllocation);
        // copyTo writes the blurred pixels back into result, so it still holds them after the
        // allocations are destroyed below.
        blurredAllocation.copyTo(result);
        // Each pass makes its own context, so it frees all it made.
        input.destroy();
        blurredAllocation.destroy();
        scriptIntrinsic.destroy();
        renderScript.destroy();
        // Passes blurSeekBar.getProgress(), the same value every caller here supplies as
        // blurProgress.
        new BlurSegmentationTask(this, getAssets(), blurSeekBar.getProgress(), sourceBitmap, result, selectedPoints).execute(sourceBitmap);
    }

    /**
     * Resets both tool buttons to black; callers then tint the chosen one colorPrimary, leaving a
     * single highlighted tool.
     */
    public final void updateToolColors() {
        blurDrawButton.setColorFilter(ContextCompat.getColor(this, R.color.colorBlack));
        blurDrawLabel.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        eraseButtonIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorBlack));
        eraseButtonLabel.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is requested again on every resume, with txtNoSpace passed alongside its
        // container.
        LinearLayout bannerLayout = findViewById(R.id.llBannerContainer);
        TextView textView = findViewById(R.id.txtNoSpace);
        AppUtils.showBannerAd(DSLRBlurEffectActivity.this, bannerLayout, textView);
    }
}
