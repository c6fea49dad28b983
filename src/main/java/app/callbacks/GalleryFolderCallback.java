package app.callbacks;

import com.aldavik.pixelshot.activities.GalleryActivity;

import app.adapters.ImageAdapter;

/**
 * Set as the photo adapter's listener in FolderLoader. It only keeps the gallery activity.
 */
public final class GalleryFolderCallback implements ImageAdapter.PhotoClickListener {
    public final GalleryActivity activity;

    public GalleryFolderCallback(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }
}
