/*
 * Toggles the saved photo screen's loader image from Glide's load events: it is shown when the
 * image fails to load and hidden once the image is ready.
 */
package app.callbacks;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.aldavik.pixelshot.activities.SavedPhotoActivity;

public final class SavedPhotoLoadListener implements RequestListener<Drawable> {
    public final SavedPhotoActivity activity;

    public SavedPhotoLoadListener(SavedPhotoActivity savedPhotoActivity) {
        this.activity = savedPhotoActivity;
    }

    // Shows the loader when loading fails.
    @Override
    public boolean onLoadFailed(GlideException e, Object obj, Target<Drawable> target, boolean isFirstResource) {
        SavedPhotoActivity savedPhotoActivity = this.activity;
        ImageView imageView = savedPhotoActivity.ivBestAppLoader;
        imageView.setVisibility(View.VISIBLE);
        // Returning false lets Glide go on with its usual failure handling, such as setting an
        // error drawable on the target.
        return false;
    }

    // Hides the loader once the image is ready.
    @Override
    public boolean onResourceReady(Drawable obj, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        ImageView imageView = this.activity.ivBestAppLoader;
        imageView.setVisibility(View.GONE);
        // Returning false lets Glide still set the drawable on the target itself.
        return false;
    }
}
