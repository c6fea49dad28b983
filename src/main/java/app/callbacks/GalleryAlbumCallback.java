package app.callbacks;

import com.aldavik.pixelshot.activities.GalleryActivity;

import app.adapters.SelectedPhotoAdapter;

/**
 * Set as the selected-photo adapter's listener in FolderLoader. It only keeps the gallery
 * activity.
 */
public final class GalleryAlbumCallback implements SelectedPhotoAdapter.SelectedPhotoClickListener {
    public final GalleryActivity activity;

    public GalleryAlbumCallback(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }
}
