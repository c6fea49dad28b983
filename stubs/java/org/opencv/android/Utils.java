// Stand-in for OpenCV's Android-only org.opencv.android.Utils: converts between an ARGB_8888
// android.graphics.Bitmap and a CV_8UC4 Mat in RGBA order, as the Android original does, with the
// desktop OpenCV classes (org.openpnp:opencv).
package org.opencv.android;

import android.graphics.Bitmap;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
    /** Fills mat (reallocated as CV_8UC4, bitmap's size) with the bitmap's pixels as RGBA. */
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        // getPixels yields unpremultiplied colours, so a translucent pixel's RGB here differs from
        // OpenCV's Android bitmapToMat, which by default copies the stored premultiplied bytes.
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        byte[] rgba = new byte[w * h * 4];
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            rgba[4 * i] = (byte) (p >> 16);
            rgba[4 * i + 1] = (byte) (p >> 8);
            rgba[4 * i + 2] = (byte) p;
            rgba[4 * i + 3] = (byte) (p >>> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    /** Writes a CV_8UC4 RGBA mat into bmp (ARGB_8888), which must have the mat's size. */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        if (mat.cols() != w || mat.rows() != h || mat.type() != CvType.CV_8UC4) {
            throw new IllegalArgumentException("Mat must be CV_8UC4 with the bitmap's size");
        }
        byte[] rgba = new byte[w * h * 4];
        mat.get(0, 0, rgba);
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            px[i] = (rgba[4 * i + 3] & 255) << 24 | (rgba[4 * i] & 255) << 16 | (rgba[4 * i + 1] & 255) << 8 | (rgba[4 * i + 2] & 255);
        }
        bmp.setPixels(px, 0, w, 0, 0, w, h);
    }
}
