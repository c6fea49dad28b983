/*
 * Receives image-load results for one TemplateAdapter holder, which it stores at construction and
 * updates in place.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;


import coil.target.Target;

/**
 * Load target for template thumbnails. Only onSuccess swaps the placeholder for the image. onStart and onError leave
 * the holder as it is.
 */
public final class TemplateImageTarget implements Target {

  /**
   * Unlike SliderImageTarget, success here also makes the image view visible, so a hidden image
   * view gets shown.
   */
  public final TemplateAdapter.TemplateViewHolder holder;

  public TemplateImageTarget(TemplateAdapter.TemplateViewHolder templateViewHolder) {
    this.holder = templateViewHolder;
  }

  @Override
  public void onStart(Drawable drawable) {
  }

  @Override
  public void onSuccess(Drawable drawable) {
    // The placeholder is hidden and the image shown before the drawable is set.
    this.holder.placeholder.setVisibility(View.GONE);
    this.holder.image.setVisibility(View.VISIBLE);
    this.holder.image.setImageDrawable(drawable);
  }

  /**
   * On error the placeholder stays up and the image view keeps its previous state.
   */
  @Override
  public void onError(Drawable drawable) {
  }
}
