/*
 * Routes a tap on the gallery's back control to the activity's own onBackPressed, the same method
 * the system back key reaches.
 */
package app.callbacks;

import android.view.View;

import com.aldavik.pixelshot.activities.GalleryActivity;

public final class GalleryBackListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public GalleryBackListener(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

}
