/*
 * Runs as the AdClosedListener given to the interstitial-ad helper, so the screen the user chose
 * opens only after the ad closes. The host activity and a position are fixed when the object is
 * built, and onAdClosed switches on the position to start the matching screen from the host.
 */
package com.aldavik.pixelshot.activities;

import android.content.Intent;

import com.aldavik.pixelshot.PixelShotApp;
import com.pixelshot.photovideoeditor.R;

import app.callback.AdClosedListener;

/**
 * Deferred navigation run once an interstitial ad completes, opening a screen from host.
 * Valid positions are 0 to 3.
 */
public final class NavigationAction implements AdClosedListener {
    public final SavedPhotoActivity host;
    public final int position;

    // Opens the screen selected by position
    @Override
    public final void onAdClosed() {
        switch (position) {
            case 0:
                host.startActivity(new Intent(host, TemplateListActivity.class));
                return;
            case 1:
                host.startActivity(new Intent(host, BackgroundListActivity.class));
                return;
            case 2:
                // Position 2 wraps an image-pick intent in a system chooser and starts it with the
                // host's pickImageRequestCode, so the chosen image comes back through the host's
                // onActivityResult.
                Intent pickIntent = new Intent(host.getString(R.string.action_pick));
                pickIntent.setType(host.getString(R.string.for_image));
                host.startActivityForResult(Intent.createChooser
                        (pickIntent, host.getString(R.string.select_picture)), host.pickImageRequestCode);
                return;
            case 3:
                // The static PixelShotApp.galleryMode is written before GalleryActivity is
                // started.
                PixelShotApp.galleryMode = "grid";
                host.startActivity(new Intent(host, GalleryActivity.class));
                return;
            default:
                throw null;
        }
    }

    public NavigationAction(int position, SavedPhotoActivity host) {
        this.position = position;
        this.host = host;
    }
}
