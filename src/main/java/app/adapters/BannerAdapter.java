/*
 * Shows each banner of a list as a thumbnail row and reports taps to a BannerListener.
 * onCreateViewHolder inflates the row layout, and BannerViewHolder finds its image and container.
 * onBindViewHolder starts an asynchronous Coil load of the banner's tiny icon into the image. It
 * also attaches a BannerClickListener holding the adapter, the bound position and the holder.
 * BannerClickListener reads the same banners list again at tap time, so a position only means the
 * same banner if the list has not changed since the bind.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.models.GetCatBackgroundResponse.Banner;
import com.pixelshot.photovideoeditor.R;

import coil.ImageLoader;
import coil.request.CachePolicy;
import coil.request.ImageRequest;

import java.util.ArrayList;

public final class BannerAdapter extends RecyclerView.Adapter {

  /**
   * May be null, in which case the adapter reports no rows instead of failing.
   */
  public final ArrayList<Banner> banners;

  public final Context context;

  public final BannerListener listenerTemplate;

  public BannerAdapter(Context context2, ArrayList<Banner> arrayList, BannerListener bannerListener) {
    this.context = context2;
    this.banners = arrayList;
    this.listenerTemplate = bannerListener;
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
    BannerViewHolder bannerViewHolder = (BannerViewHolder) viewHolder;
    AppCompatImageView appCompatImageView = bannerViewHolder.image;
    ArrayList<Banner> arrayList = this.banners;
    String str = null;
    // A null list or a null entry leaves the request data null, and the request is still enqueued
    // for that row.
    Banner banner = arrayList != null ? arrayList.get(i2) : null;
    if (banner != null) {
      str = banner.getTiniicon();
    }
    Context context2 = appCompatImageView.getContext();
    ImageLoader imageLoader = coil.Coil.imageLoader(context2);
    Context context3 = appCompatImageView.getContext();
    ImageRequest.Builder builder = new ImageRequest.Builder(context3);
    builder.data(str);
    builder.target(appCompatImageView);
    // Coil shows this drawable while the request runs, so a recycled row does not keep the
    // previous banner's icon until the new one arrives.
    builder.placeholder(R.drawable.ic_placeholder_pix_art);
    builder.crossfade(true);
    builder.crossfade(300);
    // Decoded icons are kept in memory, so a row scrolled back into view can reuse its icon
    // instead of loading it again.
    builder.memoryCachePolicy(CachePolicy.ENABLED);
    imageLoader.enqueue(builder.build());
    // A new listener is set on every bind, so a recycled holder reports the position it was last
    // bound to, not the one it first had.
    bannerViewHolder.container.setOnClickListener(new BannerClickListener(this, i2, bannerViewHolder));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
    View inflate = LayoutInflater.from(this.context).inflate(R.layout.adapter_templateeditslider, viewGroup, false);
    return new BannerViewHolder(inflate);
  }

  /**
   * Receives the tapped banner, its adapter position and the image view that shows it.
   */
  public interface BannerListener {
    void onBannerClick(Banner banner, int i2, AppCompatImageView appCompatImageView);
  }

  public final class BannerViewHolder extends RecyclerView.ViewHolder {
    public AppCompatImageView image;
    public ConstraintLayout container;
    public BannerViewHolder(View view) {
      super(view);
      this.image = view.findViewById(R.id.ivTemplateMain);
      this.container = view.findViewById(R.id.clTemplateMain);
    }
  }
}
