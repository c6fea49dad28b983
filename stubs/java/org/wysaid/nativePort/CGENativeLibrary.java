// Stand-in for org.wysaid.nativePort.CGENativeLibrary of the wysaid CGE library, a native GPU
// filter renderer that is not served here. The filter rules are run on the CPU by CGEImageHandler;
// images named in a rule are loaded through the registered LoadImageCallback.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    static LoadImageCallback loadImageCallback;
    static Object loadImageCallbackArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        loadImageCallbackArg = arg;
    }

    /** The bitmap with the filter config applied at the given intensity (0 = none, 1 = full). */
    public static Bitmap filterImage_MultipleEffects(Bitmap bmp, String config, float intensity) {
        CGEImageHandler handler = new CGEImageHandler();
        handler.initWithBitmap(bmp);
        handler.setFilterWithConfig(config);
        handler.setFilterIntensity(intensity);
        return handler.getResultBitmap();
    }
}
