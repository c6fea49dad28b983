/*
 * Shows banners as a grid of template thumbnails and opens the template screen on a tap. Each bind
 * loads the banner's tiny icon through Coil into a TemplateImageTarget that wraps the holder. It
 * also sets a TemplateClickListener, carrying the bound position, on the image. The category list
 * is not displayed; it is kept only so the click listener can pass categories on and look up the
 * tapped banner's category name.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.models.GetCatBackgroundResponse.Banner;
import com.aldavik.pixelshot.models.GetCatBackgroundResponse.Category;
import com.pixelshot.photovideoeditor.R;

import coil.ImageLoader;
import coil.request.CachePolicy;
import coil.request.ImageRequest;

import java.util.ArrayList;

public final class TemplateAdapter extends RecyclerView.Adapter {

  public final Activity activity;

  /**
   * May be null, in which case the grid has no items; its order defines the positions handed to
   * click listeners.
   */
  public final ArrayList<Banner> banners;

  /**
   * TemplateClickListener reads this list without a null check, so it must be non-null once a
   * thumbnail can be tapped.
   */
  public final ArrayList<Category> categories;

  public TemplateAdapter(Activity activity2, ArrayList<Banner> arrayList, ArrayList<Category> arrayList2) {
    this.activity = activity2;
    this.banners = arrayList;
    this.categories = arrayList2;
  }

  @Override
  public int getItemCount() {
    ArrayList<Banner> arrayList = this.banners;
    if (arrayList != null) {
      return arrayList.size();
    }
    return 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i2) {
    TemplateViewHolder templateViewHolder = (TemplateViewHolder) viewHolder;
    // Every bind shows the placeholder and hides the image, so a recycled holder never shows a
    // previous thumbnail. TemplateImageTarget reverses this once a drawable arrives.
    templateViewHolder.placeholder.setVisibility(View.VISIBLE);
    templateViewHolder.image.setVisibility(View.GONE);
    // A loader is built from the activity for this request; enqueue returns at once, so the
    // visibility set above holds until the target receives a result.
    ImageLoader imageLoader = ImageLoader.create(this.activity);
    ImageRequest.Builder builder = new ImageRequest.Builder(this.activity);
    ArrayList<Banner> arrayList = this.banners;
    String str = null;
    Banner banner = arrayList != null ? arrayList.get(i2) : null;
    if (banner != null) {
      str = banner.getTiniicon();
    }
    builder.data(str);
    builder.memoryCachePolicy(CachePolicy.ENABLED);
    builder.target(new TemplateImageTarget(templateViewHolder));
    ImageRequest request = builder.build();
    imageLoader.enqueue(request);
    // The listener goes on the image view rather than the whole row, and is replaced on each bind
    // so a recycled holder carries its current position.
    templateViewHolder.image.setOnClickListener(new TemplateClickListener(this, templateViewHolder, i2));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
    View inflate = LayoutInflater.from(this.activity).inflate(R.layout.adapter_template_item, viewGroup, false);
    return new TemplateViewHolder(inflate);
  }

  /**
   * Holds the thumbnail view and the placeholder view shown in its place while it loads.
   */
  public final class TemplateViewHolder extends RecyclerView.ViewHolder {
    public AppCompatImageView image;
    public AppCompatImageView placeholder;

    public TemplateViewHolder(View view) {
      super(view);
      this.image = view.findViewById(R.id.ivTemplateMain);
      this.placeholder = view.findViewById(R.id.ivPlaceHolder);
    }
  }

}
