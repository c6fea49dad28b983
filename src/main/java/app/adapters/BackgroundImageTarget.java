package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Acts only in onSuccess, on the holder it was built with. onStart and onError leave the views unchanged.
 */
public final class BackgroundImageTarget implements coil.target.Target {
    public final BackgroundSliderAdapter.BackgroundViewHolder holder;

    @Override // coil.target.Target
    public void onStart(Drawable drawable) {
    }

    @Override // coil.target.Target
    public void onError(Drawable drawable) {
    }

    public BackgroundImageTarget(BackgroundSliderAdapter.BackgroundViewHolder backgroundViewHolder) {
        this.holder = backgroundViewHolder;
    }

    // Hides the placeholder once the image has loaded
    @Override // coil.target.Target
    public void onSuccess(Drawable drawable) {
        this.holder.placeHolderImage.setVisibility(View.GONE);
        this.holder.templateImage.setImageDrawable(drawable);
    }
}
