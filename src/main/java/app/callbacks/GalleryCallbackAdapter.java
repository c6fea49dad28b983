package app.callbacks;

import com.aldavik.pixelshot.activities.GalleryActivity;

import app.adapters.AlbumFolderAdapter;

/**
 * Binds folder clicks from AlbumFolderAdapter to the gallery activity it holds.
 */
public final class GalleryCallbackAdapter implements AlbumFolderAdapter.FolderClickListener {
    public final GalleryActivity activity;

    public GalleryCallbackAdapter(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

}
