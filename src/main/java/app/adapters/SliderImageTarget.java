/*
 * Coil target that writes a finished image load into one SliderAdapter holder.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class SliderImageTarget implements coil.target.Target {
    /**
     * Kept by reference, so the result goes to whatever row this holder shows when the load
     * finishes.
     */
    public final SliderAdapter.SliderViewHolder holder;

    public SliderImageTarget(SliderAdapter.SliderViewHolder sliderViewHolder) {
        this.holder = sliderViewHolder;
    }

    /**
     * Start and error leave the placeholder showing, since only success hides it.
     */
    @Override
    public void onStart(Drawable drawable) {
    }

    @Override
    public void onError(Drawable drawable) {
    }

    /**
     * This is the only one of the three callbacks with an effect. It hides the placeholder and
     * sets the given drawable on the image.
     */
    @Override
    public void onSuccess(Drawable drawable) {
        this.holder.placeholder.setVisibility(View.GONE);
        this.holder.image.setImageDrawable(drawable);
    }
}
