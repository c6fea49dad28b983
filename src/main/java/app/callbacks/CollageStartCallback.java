package app.callbacks;

import android.content.Intent;

import com.aldavik.pixelshot.activities.CollageMakerActivity;
import com.aldavik.pixelshot.activities.GalleryActivity;
import com.aldavik.pixelshot.models.ImageModel;
import com.google.gson.Gson;

import app.callback.AdClosedListener;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Runs after the interstitial and opens the collage maker with the selected image paths.
 */
public final class CollageStartCallback implements AdClosedListener {
    public final GalleryActivity activity;

    @Override
    public final void onAdClosed() {
        GalleryActivity galleryActivity = this.activity;
        Objects.requireNonNull(galleryActivity);
        ArrayList arrayList = new ArrayList();
        for (ImageModel imagePath : galleryActivity.selectedImages) {
            arrayList.add(imagePath.getImagePath());
        }
        Intent intent = new Intent(galleryActivity, CollageMakerActivity.class);
        // The paths travel as one JSON string under "selectedImages", and the receiver has to read
        // the same key.
        intent.putExtra("selectedImages", new Gson().toJson(arrayList));
        galleryActivity.startActivity(intent);
        // Finishing the gallery means Back does not return to it.
        galleryActivity.finish();
    }

    public CollageStartCallback(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }
}
