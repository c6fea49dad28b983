/*
 * Implements ImageAdapter.PhotoClickListener while declaring only a constructor and a final
 * activity field.
 */
package app.callbacks;

import com.aldavik.pixelshot.activities.GalleryActivity;

import app.adapters.ImageAdapter;

/**
 * Set as the photo adapter's listener in FolderLoader. It only keeps the gallery activity.
 */
public final class GalleryPhotoClickListener implements ImageAdapter.PhotoClickListener {
    /**
     * Final, so the activity it refers to can't change after construction.
     */
    public final GalleryActivity activity;

    public GalleryPhotoClickListener(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }
}
