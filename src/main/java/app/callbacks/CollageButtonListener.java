/*
 * Handles a tap on the gallery's collage button. With two or more images selected, it shows the
 * collage-start interstitial and continues in CollageStartCallback; otherwise it only shows a
 * toast asking for at least two photos.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.aldavik.pixelshot.activities.GalleryActivity;
import com.pixelshot.photovideoeditor.R;

import ads.manager.AppManager;
import app.support.AppUtils;

public final class CollageButtonListener implements View.OnClickListener {
    public final GalleryActivity activity;

    @Override
    public final void onClick(View view) {
        // The check runs on each tap, so a selection of exactly 2 passes and a selection of 1
        // never reaches the ad.
        if (activity.selectedImages.size() >= 2) {
            AppUtils.showInterstitialAd(AppManager.COLLAGE_START, activity, new CollageStartCallback(activity));
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.minimum_two_photo), Toast.LENGTH_SHORT).show();
        }
    }

    public CollageButtonListener(GalleryActivity activity) {
        this.activity = activity;
    }
}
