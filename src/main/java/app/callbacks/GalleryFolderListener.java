/*
 * Holds one GalleryActivity reference, set at construction, for use as the FolderAdapter listener.
 */
package app.callbacks;

import com.aldavik.pixelshot.activities.GalleryActivity;

import app.adapters.FolderAdapter;

/**
 * Binds folder clicks from FolderAdapter to the gallery activity it holds.
 */
public final class GalleryFolderListener implements FolderAdapter.FolderListener {
    public final GalleryActivity activity;

    public GalleryFolderListener(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

}
