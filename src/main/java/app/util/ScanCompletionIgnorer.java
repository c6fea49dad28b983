/*
 * Shared, stateless listener for media scans whose callback does nothing; passing INSTANCE avoids
 * creating a new listener for each scan.
 */
package app.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Ignores the completion of MediaScanner scans.
 */
public final class ScanCompletionIgnorer implements MediaScannerConnection.OnScanCompletedListener {

    public static final ScanCompletionIgnorer INSTANCE = new ScanCompletionIgnorer();

    @Override
    public final void onScanCompleted(String path, Uri uri) {

    }
}
