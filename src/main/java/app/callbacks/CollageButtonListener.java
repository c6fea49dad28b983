package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.aldavik.pixelshot.activities.GalleryActivity;
import com.pixelshot.photovideoeditor.R;

import ads.manager.AppManager;
import app.support.AppUtils;

/**
 * Starts a collage only when at least two photos are selected.
 */
public final class CollageButtonListener implements View.OnClickListener {
    public final GalleryActivity activity;

    @Override
    public final void onClick(View view) {
        GalleryActivity galleryActivity = this.activity;
        if (galleryActivity.selectedImages.size() >= 2) {
            // The interstitial comes first, and CollageStartCallback starts the collage after it.
            AppUtils.showInterstitialAd(AppManager.COLLAGE_START, galleryActivity, new CollageStartCallback(galleryActivity));
        } else {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(galleryActivity.getApplicationContext(), galleryActivity.getString(R.string.minimum_two_photo), 0).show();
        }
    }

    public CollageButtonListener(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }
}
