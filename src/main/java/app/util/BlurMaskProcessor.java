/*
 * Image helpers for a blur effect. markMaskPixels paints a black-and-white bitmap from integer
 * pixel values and records matching coordinates and the size in static fields of the activity
 * class. applyBlurMask turns a mask image into a feathered weight and blends a sharp and a blurred
 * OpenCV matrix through it in float form, writing the result back into the input matrix. The two
 * methods share no instance state.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.aldavik.pixelshot.activities.DSLRBlurEffectActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

public class BlurMaskProcessor {

    /**
     * Static, so one model and one context are shared by all instances.
     */
    public static TensorFlowInferenceInterface segmentationModel;
    public static Context appContext;


    public BlurMaskProcessor() {
    }

    /**
     * Value sets for markMaskPixels: every value from 1 to 16, or only 15.
     */
    public static final List<Integer> indexList = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16);
    public static final List<Integer> singleIndexList = Arrays.asList(15);

    public Future pendingTask;
    public MaskMode mode = MaskMode.BLUR;
    public enum MaskMode {
        ERASER,
        BLUR
    }
    /**
     * Each instance creates its own fixed pool of 12 threads.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(12);
    public Bitmap sourceBitmap = null;
    public Bitmap resultBitmap = null;

    /**
     * Pixels are read row by row: with width 3, the pixel at row 1, column 2 is pixels[5]. Returns
     * true if any pixel's value is in ranges.
     */
    public final boolean markMaskPixels(int width, int height, int[] pixels, Bitmap outputBitmap, List<Integer> ranges){
        // These static fields are overwritten on every call, while touchPoints only grows, gaining
        // one point for each matching pixel.
        DSLRBlurEffectActivity.lastHeight=height;
        DSLRBlurEffectActivity.lastWidth=width;
        boolean hasBlurPixels = false;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                if (ranges.contains(pixels[row * width + col])) {
                    hasBlurPixels = true;
                    // Matching pixels become opaque white and the rest opaque black. outputBitmap
                    // must be mutable and at least width by height, or setPixel throws.
                    outputBitmap.setPixel(col, row, 0xFFFFFFFF);
                    DSLRBlurEffectActivity.touchPoints.add(new PointF(col, row));
                } else {
                    outputBitmap.setPixel(col, row, 0xFF000000);
                }
            }
        }

        return hasBlurPixels;
    }

    /**
     * Preconditions: blurredImage must already be segmentedImage's size, because only the input
     * copy is resized before the per-channel products. featherRadius must be positive and odd, or
     * zero, as GaussianBlur requires.
     */
    public void applyBlurMask(Mat inputRgbaImage, Mat segmentedImage, Mat blurredImage, int featherRadius) {
        Mat normalizedSkinMask = new Mat(segmentedImage.size(), CvType.CV_32FC4);
        Mat largeMaskGray1Channel = new Mat(normalizedSkinMask.size(),CvType.CV_32FC1);
        Mat workingLargeMaskRgba = new Mat(normalizedSkinMask.size(),normalizedSkinMask.type());
        Mat largeMaskInverted = new Mat(normalizedSkinMask.size(), CvType.CV_32FC1, new Scalar(1, 1, 1, 1));
        Mat temp = new Mat(inputRgbaImage.size(), CvType.CV_32FC4);
        Mat temp2 = new Mat(inputRgbaImage.size(), CvType.CV_32FC4);
        // This factor maps 0..255 to 0..1 and is the inverse of the final 255.0 scale.
        inputRgbaImage.convertTo(temp, CvType.CV_32FC4, 0.00392156862745098);
        blurredImage.convertTo(temp2, CvType.CV_32FC4, 0.00392156862745098);
        // The copy is resized in place to the mask's size, so from here on the input's own size
        // only sets the allocation sizes.
        Imgproc.resize(temp, temp, segmentedImage.size());
        segmentedImage.convertTo(normalizedSkinMask, CvType.CV_32FC4, 0.00392156862745098);
        // Collapses the scaled mask to one gray channel so it can weight each colour channel.
        Imgproc.cvtColor(normalizedSkinMask, workingLargeMaskRgba, Imgproc.COLOR_BGR2GRAY);
        workingLargeMaskRgba.convertTo(largeMaskGray1Channel, CvType.CV_32FC1);
        Core.subtract(largeMaskInverted, largeMaskGray1Channel, largeMaskInverted);
        // Type 0 is a binary threshold: gray above 0.9 becomes 1.0 and anything else becomes 0, so
        // only near-white mask pixels stay sharp.
        Imgproc.threshold(largeMaskGray1Channel, largeMaskGray1Channel, 0.9, 1.0, 0);
        double kernelSize = featherRadius;
        // Blurring the hard 0/1 mask feathers its edge, so the blend fades over a band instead of
        // switching in one step.
        Imgproc.GaussianBlur(largeMaskGray1Channel, largeMaskGray1Channel, new Size(kernelSize, kernelSize), 11);
        Size resultResolution = inputRgbaImage.size();
        Mat resultImage = new Mat(resultResolution, inputRgbaImage.type());
        ArrayList<Mat> tempInputRgba = new ArrayList<>();
        ArrayList<Mat> tempInputRgba2 = new ArrayList<>();
        Core.split(temp, tempInputRgba);
        Core.split(temp2, tempInputRgba2);
        Mat mirror = new Mat(normalizedSkinMask.size(), CvType.CV_32FC1, new Scalar(1, 1, 1, 1));
        // mirror holds 1 minus the mask, so the two weights at each pixel sum to 1.
        Core.subtract(mirror, largeMaskGray1Channel, mirror);
        // Each of the first three channels becomes sharp times mask plus blurred times (1 - mask).
        // A mask value of 0.25 gives 25% sharp and 75% blurred. Channel 3 keeps the sharp image's
        // value.
        Core.add(tempInputRgba.get(0).mul(largeMaskGray1Channel), tempInputRgba2.get(0).mul(mirror), tempInputRgba.get(0));
        Core.add(tempInputRgba.get(1).mul(largeMaskGray1Channel), tempInputRgba2.get(1).mul(mirror), tempInputRgba.get(1));
        Core.add(tempInputRgba.get(2).mul(largeMaskGray1Channel), tempInputRgba2.get(2).mul(mirror), tempInputRgba.get(2));

        // The intermediates are released before the merge. The split channel matrices in the lists
        // stay alive because the merge reads them.
        temp.release();
        normalizedSkinMask.release();
        largeMaskGray1Channel.release();
        workingLargeMaskRgba.release();
        largeMaskInverted.release();
        temp2.release();
        System.gc();

        Core.merge(tempInputRgba, resultImage);
        // Overwrites the caller's matrix at the mask's size, scaled back to 0..255 as 8-bit,
        // 4-channel data.
        resultImage.convertTo(inputRgbaImage, CvType.CV_8UC4, 255.0);
        resultImage.release();
        mirror.release();
    }
}
