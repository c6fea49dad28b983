package app.callbacks;

import com.aldavik.pixelshot.activities.GalleryActivity;

import app.adapters.PhotoListAdapter;

/**
 * Set as the photo adapter's listener in FolderLoader. It only keeps the gallery activity.
 */
public final class GalleryFolderCallback implements PhotoListAdapter.PhotoClickListener {
    public final GalleryActivity activity;

    public GalleryFolderCallback(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }
}
