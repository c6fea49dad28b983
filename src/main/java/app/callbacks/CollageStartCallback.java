/*
 * Runs when the collage-start interstitial closes. It collects the image path of every selected
 * gallery item, opens the collage maker with those paths, and finishes the gallery so the user
 * does not return to it with back.
 */
package app.callbacks;

import android.content.Intent;

import com.aldavik.pixelshot.activities.CollageMakerActivity;
import com.aldavik.pixelshot.activities.GalleryActivity;
import com.aldavik.pixelshot.models.ImageModel;
import com.google.gson.Gson;

import app.callback.AdClosedListener;

import java.util.ArrayList;
import java.util.Objects;

public final class CollageStartCallback implements AdClosedListener {
    public final GalleryActivity activity;

    @Override
    public final void onAdClosed() {
        Objects.requireNonNull(activity);
        ArrayList imagePaths = new ArrayList();
        for (ImageModel image : activity.selectedImages) {
            imagePaths.add(image.getImagePath());
        }
        Intent intent = new Intent(activity, CollageMakerActivity.class);
        // All paths travel as one JSON array string under the key selectedImages. For example, two
        // picks give ["/a.jpg","/b.jpg"].
        intent.putExtra("selectedImages", new Gson().toJson(imagePaths));
        activity.startActivity(intent);
        activity.finish();
    }

    public CollageStartCallback(GalleryActivity activity) {
        this.activity = activity;
    }
}
