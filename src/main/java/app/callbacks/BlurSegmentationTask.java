/*
 * Builds a blurred image in the background and then shows it. For a new source it runs a
 * segmentation model to make a mask. For the cached source it instead expands the brushed points
 * and paints them into the cached mask. Either mask then drives an OpenCV blur. The task shares
 * state with the activity's BlurMaskProcessor (cached source and result bitmaps, executor, mode)
 * and with the static savedBitmap and touchPoints of DSLRBlurEffectActivity. onPostExecute runs on
 * the UI thread, shows the result, and redraws the brush overlay from the source plus savedBitmap.
 */
package app.callbacks;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.support.AppUtils;
import app.util.BlurMaskProcessor;
import app.util.BrushPointsCallable;

import com.aldavik.pixelshot.activities.DSLRBlurEffectActivity;
import com.pixelshot.photovideoeditor.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Future;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.CvType;
import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

public final class BlurSegmentationTask extends AsyncTask<Bitmap, Void, Bitmap> {
    public final DSLRBlurEffectActivity activity;
    public final AssetManager assetManager;
    /**
     * Blur kernel size; an even value is raised by one before use.
     */
    public final int kernelSize;
    public final Bitmap sourceBitmap;
    /**
     * Passed to applyBlurMask as its third Mat, and returned unchanged if the OpenCV step throws.
     */
    public final Bitmap maskBitmap;
    /**
     * Raw brush points as PointF; on the cached-source path this set is grown in place with
     * expanded points, then pruned of edge points.
     */
    public final Set selectedPoints;

    public BlurSegmentationTask(DSLRBlurEffectActivity activity, AssetManager assetManager, int kernelSize, Bitmap sourceBitmap, Bitmap maskBitmap, Set selectedPoints) {
        this.activity = activity;
        this.assetManager = assetManager;
        this.kernelSize = kernelSize;
        this.sourceBitmap = sourceBitmap;
        this.maskBitmap = maskBitmap;
        this.selectedPoints = selectedPoints;
    }

    @Override
    public Bitmap doInBackground(Bitmap[] params) {
        int kernel = this.kernelSize;
        BlurMaskProcessor brushRenderer = this.activity.brushRenderer;
        boolean status;
        // The model is created only while the static field is still null; appContext is set with
        // it because the brush path later reads the redMask color through it.
        synchronized (brushRenderer) {
            status = BlurMaskProcessor.segmentationModel != null;
        }
        if (!status) {
            synchronized (BlurMaskProcessor.class) {
                BlurMaskProcessor.appContext = activity.getApplicationContext();
                BlurMaskProcessor.segmentationModel = new TensorFlowInferenceInterface(this.assetManager, "model.pb");
            }
        }
        int clusterTaskCount = 12;
        // Forces an odd kernel, e.g. 10 becomes 11 while 11 stays 11.
        if (kernel % 2 == 0) {
            kernel++;
        }
        BlurMaskProcessor renderer = this.activity.brushRenderer;
        Bitmap source1 = this.sourceBitmap;
        Bitmap target1 = this.maskBitmap;
        Set points1 = this.selectedPoints;
        Bitmap targetBmp = null;
        Bitmap bitmap = null;
        Bitmap maskBitmap = null;
        // Same source as the last run: the cached mask is reused and edited with brush strokes
        // instead of running the model again.
        if (source1.equals(renderer.sourceBitmap)) {
            if (renderer.resultBitmap != null && renderer.sourceBitmap != null) {
                bitmap = renderer.resultBitmap;
                source1 = renderer.sourceBitmap;
            }
            // Expand the brush points in parallel chunks
            int clusterSize = (int) (points1.size() / clusterTaskCount);
            // With 100 points clusterSize is 8 and a chunk is sent once it holds 9, giving 11
            // chunks of 9 plus a last chunk of 1; with fewer than 12 points every point becomes
            // its own chunk.
            Set clusters = new HashSet();
            Set allClusters = new HashSet(clusterTaskCount + 1);
            for (PointF point : (Set<PointF>) points1) {
                clusters.add(point);
                if (clusters.size() > clusterSize) {
                    // Each chunk is copied before clear(), so the submitted task keeps its own
                    // set.
                    allClusters.add(renderer.executor.submit(new BrushPointsCallable((Set<PointF>) new HashSet((Collection) clusters), 14)));
                    clusters.clear();
                }
            }
            if (clusters.size() > 0) {
                allClusters.add(renderer.executor.submit(new BrushPointsCallable((Set<PointF>) new HashSet((Collection) clusters), 14)));
            }
            // Results join points1 in the set's iteration order, and pendingTask holds the future
            // being awaited; a chunk whose get() throws adds nothing.
            for (Object cluster : allClusters) {
                Future task = (Future) cluster;
                renderer.pendingTask = task;
                try {
                    points1.addAll((Collection) task.get());
                } catch (Exception e2) {
                }
            }
            Iterator<PointF> it = points1.iterator();
            while (it.hasNext()) {
                PointF point = it.next();
                // Drops points on or beyond any edge, so setPixel below only gets coordinates
                // strictly inside the mask; x == 0 is dropped too.
                if ((point.x >= ((float) bitmap.getWidth())) || (point.x <= 0.0f) || (point.y >= ((float) bitmap.getHeight())) || (point.y <= 0.0f)) {
                    it.remove();
                }
            }
            // Values depend on mode: BLUR writes this value into the mask and 0 into savedBitmap,
            // other modes write -1 and the redMask color.
            int blackPixel = renderer.mode == BlurMaskProcessor.MaskMode.BLUR ? -16777216 : -1;
            int redPixel = renderer.mode == BlurMaskProcessor.MaskMode.BLUR ? 0 : BlurMaskProcessor.appContext.getResources().getColor(R.color.redMask);
            if (points1.size() > 0) {
                for (PointF point : (Set<PointF>) points1) {
                    // Coordinates are truncated to int, and savedBitmap is written at the same
                    // pixel, so it must be at least as large as the mask.
                    bitmap.setPixel((int) point.x, (int) point.y, blackPixel);
                    DSLRBlurEffectActivity.savedBitmap.setPixel((int) point.x, (int) point.y, redPixel);
                }
            }
        } else {
            // Scales so the longer side becomes 513, e.g. 1026x513 gives ratio 0.5 and a 513x257
            // copy, since 256.5 rounds up.
            float ratio = 513.0f / ((float) Math.max(source1.getWidth(), source1.getHeight()));
            int width = Math.round(((float) source1.getWidth()) * ratio);
            int height = Math.round(((float) source1.getHeight()) * ratio);
            Bitmap copyOfResizedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(copyOfResizedBitmap).drawBitmap(source1, new Rect(0, 0, source1.getWidth(), source1.getHeight()), new Rect(0, 0, width, height), null);
            if (BlurMaskProcessor.segmentationModel != null && copyOfResizedBitmap != null) {
                int request_width = copyOfResizedBitmap.getWidth();
                int request_height = copyOfResizedBitmap.getHeight();
                // Inference runs only within the 513 bound; otherwise targetBmp stays null and no
                // mask is applied.
                if (request_width <= 513 && request_height <= 513) {
                    int[] intValues = new int[(request_width * request_height)];
                    int[] output_int = new int[(request_width * request_height)];
                    byte[] out_int = new byte[(request_width * request_height * 3)];
                    copyOfResizedBitmap.getPixels(intValues, 0, request_width, 0, 0, request_width, request_height);
                    // Pack the pixels as RGB bytes for the segmentation model
                    for (int i = 0; i < intValues.length; i++) {
                        int val = intValues[i];
                        // Three bytes per pixel with alpha dropped: pixel i fills out_int[3i],
                        // [3i+1] and [3i+2] with red, green and blue.
                        int j = i * 3;
                        out_int[j + 0] = (byte) ((val >> 16) & 255);
                        out_int[j + 1] = (byte) ((val >> 8) & 255);
                        out_int[j + 2] = (byte) (val & 255);
                    }
                    TensorFlowInferenceInterface inferenceInterface = BlurMaskProcessor.segmentationModel;
                    // Input shape is batch 1, height, width, 3 channels; the fetch below fills
                    // output_int with one int per pixel.
                    inferenceInterface.feed("ImageTensor", out_int, 1, request_height, request_width, 3);
                    inferenceInterface.run(new String[]{"SemanticPredictions"}, true);
                    inferenceInterface.fetch("SemanticPredictions", output_int);
                    targetBmp = Bitmap.createBitmap(request_width, request_height, Bitmap.Config.ARGB_8888);
                    // markMaskPixels is tried with singleIndexList first, and is rerun with
                    // indexList on the same output only when it returns false.
                    if (!renderer.markMaskPixels(request_width, request_height, output_int, targetBmp, BlurMaskProcessor.singleIndexList)) {
                        renderer.markMaskPixels(request_width, request_height, output_int, targetBmp, BlurMaskProcessor.indexList);
                    }
                }
            }
            // The previous source's cached bitmaps are recycled and cleared, but only when both
            // are non-null.
            if (!(renderer.resultBitmap == null || renderer.sourceBitmap == null)) {
                renderer.resultBitmap.recycle();
                renderer.sourceBitmap.recycle();
                renderer.resultBitmap = null;
                renderer.sourceBitmap = null;
            }
            bitmap = targetBmp;
        }
        try {
            int kSize = kernel;
            Mat testOpenCV = new Mat(target1.getHeight(), target1.getWidth(), 0);
            Mat openCV = new Mat(source1.getHeight(), source1.getWidth(), 0);
            Utils.bitmapToMat(source1, openCV);
            Utils.bitmapToMat(target1, testOpenCV);
            // bitmap is null when no mask exists; the source is then converted back without any
            // blur.
            if (bitmap != null) {
                // The mask is fitted to the full source size so its pixels line up with openCV.
                bitmap = AppUtils.fitBitmap(bitmap, source1.getWidth(), source1.getHeight());
                Mat maskOpenCV = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
                Utils.bitmapToMat(bitmap, maskOpenCV);
                renderer.applyBlurMask(openCV, maskOpenCV, testOpenCV, kSize);
                maskOpenCV.release();
            }
            // The output takes the source's size and config and is filled from openCV, the first
            // Mat given to applyBlurMask.
            maskBitmap = Bitmap.createBitmap(source1.getWidth(), source1.getHeight(), source1.getConfig());
            if (maskBitmap == null) {
                throw new IllegalArgumentException("bmp == null");
            }
            Utils.matToBitmap(openCV, maskBitmap);
            // Caching the source and mask here makes the next call with this same source take the
            // brush path.
            renderer.sourceBitmap = source1;
            renderer.resultBitmap = bitmap;
            openCV.release();
            testOpenCV.release();
        } catch (Exception e) {
            Log.e("AAA", "Mat Error : " + e.toString());
            maskBitmap = target1;
        }
        return maskBitmap;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        // savedBitmap is kept when touch points exist and it is set; otherwise it is rebuilt at
        // lastWidth x lastHeight, each touch point is painted redMask, and it is fitted to the
        // result size.
        if (DSLRBlurEffectActivity.touchPoints.size() > 0 && DSLRBlurEffectActivity.savedBitmap != null) {
        } else {
            DSLRBlurEffectActivity.savedBitmap = Bitmap.createBitmap(DSLRBlurEffectActivity.lastWidth, DSLRBlurEffectActivity.lastHeight, Bitmap.Config.ARGB_8888);
            Iterator<PointF> it = DSLRBlurEffectActivity.touchPoints.iterator();
            while (it.hasNext()) {
                PointF pathPoint = it.next();
                Bitmap mask = DSLRBlurEffectActivity.savedBitmap;
                if (mask != null) {
                    mask.setPixel((int) pathPoint.x, (int) pathPoint.y, this.activity.getApplicationContext().getResources().getColor(R.color.redMask));
                }
            }
            DSLRBlurEffectActivity.savedBitmap = AppUtils.fitBitmap(DSLRBlurEffectActivity.savedBitmap, bitmap.getWidth(), bitmap.getHeight());
        }
        DSLRBlurEffectActivity dSLRBlurEffectActivity = this.activity;
        Bitmap.createBitmap(bitmap);
        Objects.requireNonNull(dSLRBlurEffectActivity);
        AppCompatImageView appCompatImageView = this.activity.blurImage;
        appCompatImageView.setImageBitmap(bitmap);
        // The brush view shows the source with savedBitmap drawn over it at the origin, in a
        // bitmap sized and configured like the result.
        Bitmap overlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(overlay);
        canvas.drawBitmap(DSLRBlurEffectActivity.getSourceBitmap(this.activity), new Matrix(), null);
        Bitmap bitmap3 = DSLRBlurEffectActivity.savedBitmap;
        canvas.drawBitmap(bitmap3, 0.0f, 0.0f, null);
        ImageView imageView = this.activity.brushView;
        imageView.setImageBitmap(overlay);
        LinearLayout linearLayout = this.activity.loadingLayout;
        // The loading layout is hidden last, once both views have their bitmaps.
        linearLayout.setVisibility(View.GONE);
    }
}
