/*
 * Ties the visibility of the settings screen's moreAppLoader image to a Glide load: it is hidden
 * once the image loads and shown if the load fails.
 */
package app.callbacks;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.aldavik.pixelshot.activities.SettingActivity;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class MoreAppLoadListener implements RequestListener<Drawable> {
    public final SettingActivity activity;

    public MoreAppLoadListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        ImageView imageView = this.activity.moreAppLoader;
        imageView.setVisibility(View.GONE);
        // Returning false leaves Glide to finish the request as usual, so the target still
        // receives the resource or the error drawable.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        ImageView imageView = this.activity.moreAppLoader;
        imageView.setVisibility(View.VISIBLE);
        return false;
    }
}
