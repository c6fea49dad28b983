package app.callbacks;

import com.aldavik.pixelshot.activities.GalleryActivity;

import app.adapters.FolderAdapter;

/**
 * Binds folder clicks from FolderAdapter to the gallery activity it holds.
 */
public final class GalleryCallbackAdapter implements FolderAdapter.FolderListener {
    public final GalleryActivity activity;

    public GalleryCallbackAdapter(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

}
