/*
 * Implements SelectedImageAdapter.SelectedPhotoClickListener with one final GalleryActivity field
 * filled by its constructor.
 */
package app.callbacks;

import com.aldavik.pixelshot.activities.GalleryActivity;

import app.adapters.SelectedImageAdapter;

/**
 * Set as the selected-photo adapter's listener in FolderLoader. It only keeps the gallery
 * activity.
 */
public final class GallerySelectedPhotoClickListener implements SelectedImageAdapter.SelectedPhotoClickListener {
    public final GalleryActivity activity;

    public GallerySelectedPhotoClickListener(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }
}
