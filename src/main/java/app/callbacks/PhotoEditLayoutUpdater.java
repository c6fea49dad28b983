/*
 * Sizes the photo editor view to the render viewport's aspect ratio, then shows it and ends the
 * loading state. It records the viewport size on the activity. It then fits the view to the screen
 * width or, if that would be too tall, to the wrapper's height, and centres it.
 */
package app.callbacks;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;

import java.util.Objects;

public final class PhotoEditLayoutUpdater implements Runnable {
    public final PhotoEditPixelShotActivity activity;

    public PhotoEditLayoutUpdater(PhotoEditPixelShotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RelativeLayout.LayoutParams layoutParams;
        Objects.requireNonNull(activity);
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int screenWidth = point.x;
            int height = activity.photoViewWrapper.getHeight();
            float viewportHeight = PhotoEditPixelShotActivity.editorView.getGLSurfaceView().getRenderViewport().height;
            float viewportWidth = PhotoEditPixelShotActivity.editorView.getGLSurfaceView().getRenderViewport().width;
            activity.viewWidth = (int) viewportWidth;
            activity.viewHeight = (int) viewportHeight;
            // Example: a 1080 px wide screen and a 1000 x 1500 viewport give 1080 * 1500 / 1000 =
            // 1620 px. A 1400 px wrapper is too short for that, so the width becomes 1400 * 1000 /
            // 1500 = 933 px.
            int fittedHeight = (int) ((((float) screenWidth) * viewportHeight) / viewportWidth);
            // Fit the editor to the screen width if it fits the available height, else to the height.
            if (fittedHeight <= height) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            } else {
                float f = ((float) height) * viewportWidth;
                layoutParams = new RelativeLayout.LayoutParams((int) (f / viewportHeight), -1);
            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            PhotoEditPixelShotActivity.editorView.setLayoutParams(layoutParams);
            PhotoEditPixelShotActivity.editorView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even if sizing threw, so the loading state always ends.
        activity.setLoading(false);
    }
}
