package app.callbacks;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.aldavik.pixelshot.activities.SavedPhotoActivity;

/**
 * Ties the visibility of the activity's ivBestAppLoader to the outcome of an image load.
 */
public final class SavedPhotoLoadListener implements j.c.a.q.e_2 {
    public final SavedPhotoActivity activity;

    public SavedPhotoLoadListener(SavedPhotoActivity savedPhotoActivity) {
        this.activity = savedPhotoActivity;
    }

    // Shows the loader when loading fails.
    @Override
    public boolean b(j.c.a.m.u.r rVar, Object obj, j.c.a.q.j.h_2 hVar, boolean z) {
        SavedPhotoActivity savedPhotoActivity = this.activity;
        ImageView imageView = savedPhotoActivity.ivBestAppLoader;
        imageView.setVisibility(View.VISIBLE);
        // Both callbacks return false. Toggling the loader is their only effect.
        return false;
    }

    // Hides the loader once the image is ready.
    @Override
    public boolean a(Object obj, Object obj2, j.c.a.q.j.h_2 hVar, j.c.a.m.a aVar, boolean z) {
        Drawable drawable = (Drawable) obj;
        ImageView imageView = this.activity.ivBestAppLoader;
        // GONE, not INVISIBLE, so the loader stops taking layout space.
        imageView.setVisibility(View.GONE);
        return false;
    }
}
