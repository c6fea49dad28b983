package app.adapters;

import android.graphics.drawable.Drawable;

/**
 * Acts only in j, on the holder it was built with. f and l leave the views unchanged.
 */
public final class BackgroundImageTarget implements i.w.b {
    public final BackgroundSliderAdapter2.BackgroundViewHolder holder;

    @Override // i.w.b
    public void f(Drawable drawable) {
    }

    @Override // i.w.b
    public void l(Drawable drawable) {
    }

    public BackgroundImageTarget(BackgroundSliderAdapter2.BackgroundViewHolder backgroundViewHolder) {
        this.holder = backgroundViewHolder;
    }

    // Hides the placeholder once the image has loaded
    @Override // i.w.b
    public void j(Drawable drawable) {
        this.holder.placeHolderImage.setVisibility(8);
        this.holder.templateImage.setImageDrawable(drawable);
    }
}
