// Stand-in for OpenCV's Android-only org.opencv.android.OpenCVLoader: loads the desktop OpenCV
// natives that org.openpnp:opencv ships (nu.pattern.OpenCV).
package org.opencv.android;

public class OpenCVLoader {
    /** Loads the OpenCV natives; true on success. */
    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
