// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer (HMS Core,
// not served here). Instead of Huawei's body model it finds the subject with OpenCV's grabCut
// (org.openpnp:opencv), seeded with a frame 8% inside each edge of the picture, so the subject
// must not touch the edges.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.util.concurrent.Callable;

public class MLImageSegmentationAnalyzer {
    /** grabCut runs on a copy whose longest side is at most this. */
    private static final int WORK_SIZE = 400;

    /**
     * The setting is ignored; Huawei's analyzer takes its model type, scene and exactness from it.
     */
    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
    }

    public Task<MLImageSegmentation> asyncAnalyseFrame(final MLFrame frame) {
        return Task.callInBackground(new Callable<MLImageSegmentation>() {
            @Override
            public MLImageSegmentation call() {
                return new MLImageSegmentation(foreground(frame.readBitmap()));
            }
        });
    }

    private static Bitmap foreground(Bitmap input) {
        // Huawei's analyzer needs no OpenCV; here a failed load throws, and callInBackground hands
        // that exception to the task's failure listeners.
        if (!OpenCVLoader.initDebug()) {
            throw new IllegalStateException("OpenCV natives could not be loaded");
        }
        int width = input.getWidth(), height = input.getHeight();
        Mat rgba = new Mat();
        Utils.bitmapToMat(input, rgba);
        Mat rgb = new Mat();
        Imgproc.cvtColor(rgba, rgb, Imgproc.COLOR_RGBA2RGB);
        double scale = Math.min(1.0, (double) WORK_SIZE / Math.max(width, height));
        Mat small = new Mat();
        Imgproc.resize(rgb, small, new Size(Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))), 0, 0, Imgproc.INTER_AREA);
        int insetX = Math.max(1, small.cols() * 8 / 100), insetY = Math.max(1, small.rows() * 8 / 100);
        Rect frameRect = new Rect(insetX, insetY, small.cols() - 2 * insetX, small.rows() - 2 * insetY);
        Mat labels = new Mat();
        Mat bgModel = new Mat(), fgModel = new Mat();
        Imgproc.grabCut(small, labels, frameRect, bgModel, fgModel, 5, Imgproc.GC_INIT_WITH_RECT);
        // GC_FGD (1) and GC_PR_FGD (3) have bit 0 set: keep those as 255, the rest as 0.
        Mat keep = new Mat();
        Mat ones = new Mat(labels.size(), labels.type(), new Scalar(1));
        Core.bitwise_and(labels, ones, keep);
        keep.convertTo(keep, -1, 255);
        Mat fullKeep = new Mat();
        Imgproc.resize(keep, fullKeep, new Size(width, height), 0, 0, Imgproc.INTER_NEAREST);
        byte[] alpha = new byte[width * height];
        fullKeep.get(0, 0, alpha);
        int[] pixels = new int[width * height];
        input.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = alpha[i] != 0 ? pixels[i] | 0xFF000000 : 0;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        for (Mat m : new Mat[]{rgba, rgb, small, labels, bgModel, fgModel, ones, keep, fullKeep}) {
            m.release();
        }
        return result;
    }
}
