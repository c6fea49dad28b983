package app.adapters;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import i.w.Target;

/**
 * Load target for template thumbnails. Only j swaps the placeholder for the image. f and l leave
 * the holder as it is.
 */
public final class TemplateImageCallback implements Target {

  public final TemplateAdapter.TemplateViewHolder holder;

  public TemplateImageCallback(TemplateAdapter.TemplateViewHolder templateViewHolder) {
    this.holder = templateViewHolder;
  }

  @Override
  public void f(Drawable drawable) {
  }

  @Override
  public void j(Drawable drawable) {
    // The placeholder is hidden and the image shown before the drawable is set.
    this.holder.placeholder.setVisibility(8);
    this.holder.image.setVisibility(0);
    AppCompatImageView appCompatImageView = this.holder.image;
    appCompatImageView.setImageDrawable(drawable);
  }

  @Override
  public void l(Drawable drawable) {
  }
}
