package com.aldavik.pixelshot.activities;

import android.content.Intent;

import com.aldavik.pixelshot.PixelShotApp;
import com.pixelshot.photovideoeditor.R;

import app.callback.AdClosedListener;

/**
 * Deferred navigation run once an interstitial ad completes. host must be a SavedPhotoActivity, or
 * every case fails on the cast. Valid positions are 0 to 3.
 */
public final class NavigationAction implements AdClosedListener {
    public final Object host;
    public final int position;

    // Opens the screen selected by position
    @Override
    public final void onAdClosed() {
        switch (position) {
            case 0:
                ((SavedPhotoActivity) host).startActivity(new Intent((SavedPhotoActivity) host, TemplateListActivity.class));
                return;
            case 1:
                ((SavedPhotoActivity) host).startActivity(new Intent((SavedPhotoActivity) host, BackgroundListActivity.class));
                return;
            // Opens a picker using the activity's request code, so the result comes back through
            // onActivityResult to the crop screen.
            case 2:
                Intent pickIntent = new Intent(((SavedPhotoActivity) host).getString(R.string.action_pick));
                pickIntent.setType(((SavedPhotoActivity) host).getString(R.string.for_image));
                ((SavedPhotoActivity) host).startActivityForResult(Intent.createChooser
                        (pickIntent, ((SavedPhotoActivity) host).getString(R.string.select_picture)), ((SavedPhotoActivity) host).pickImageRequestCode);
                return;
            case 3:
                // Set before starting the gallery so the value is already there when the gallery
                // screen is created.
                PixelShotApp.galleryMode = "grid";
                ((SavedPhotoActivity) host).startActivity(new Intent((SavedPhotoActivity) host, GalleryActivity.class));
                return;
            default:
                // Any position outside 0 to 3 throws a NullPointerException.
                throw null;
        }
    }

    public NavigationAction(int position, Object host) {
        this.position = position;
        this.host = host;
    }
}
