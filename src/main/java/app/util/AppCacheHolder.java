/*
 * Holds the cache's temp folder path, which is not created on disk here, and the task lifecycle
 * states.
 */
package app.util;

import com.aldavik.pixelshot.PixelShotApp;

import java.io.File;

public final class AppCacheHolder {
    public static final File tempDir = new File(PixelShotApp.AppAccessor.getAppContext().getCacheDir(), "temp");

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }
}
