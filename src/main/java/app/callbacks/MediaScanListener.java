package app.callbacks;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.aldavik.pixelshot.activities.CollageMakerActivity;

/**
 * A shared stateless instance. Scan results, path and URI alike, are ignored.
 */
public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final MediaScanListener INSTANCE = new MediaScanListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        int anInt = CollageMakerActivity.SaveCollageTask.DEFAULT_FLAG;
    }
}
