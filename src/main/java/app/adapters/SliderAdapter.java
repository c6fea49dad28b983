/*
 * Fills a slider with banner pages, each showing either an image or a native ad. onBindViewHolder
 * compares a banner's type with the check_type_ad string. Ad pages hand their container to
 * AppManager to show a native ad. Other pages load the banner's full icon through Coil into a
 * SliderImageTarget that wraps the holder. Each branch sets the visibility of the ad layout, the
 * image and the placeholder, so a recycled holder switching between the two kinds keeps no views
 * from its previous page.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.models.GetCatBackgroundResponse.Banner;
import com.pixelshot.photovideoeditor.R;

import coil.ImageLoader;
import coil.request.CachePolicy;
import coil.request.ImageRequest;
import ads.manager.AppManager;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class SliderAdapter extends RecyclerView.Adapter {

  public final Activity activity;

  /**
   * Not final and may be null; later calls to getItemCount and onBindViewHolder see whatever list
   * is assigned here, and null yields no pages.
   */
  public ArrayList<Banner> banners;

  public SliderAdapter(Activity activity2, ArrayList<Banner> arrayList) {
    this.activity = activity2;
    this.banners = arrayList;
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
    SliderViewHolder sliderViewHolder = (SliderViewHolder) viewHolder;
    ArrayList<Banner> arrayList = this.banners;
    String str = null;
    Banner banner = arrayList != null ? arrayList.get(i2) : null;
    // Intrinsics.areEqual is null-safe, so a null banner or a null type counts as an image page.
    if (Intrinsics.areEqual(banner != null ? banner.getType() : null, this.activity.getString(R.string.check_type_ad))) {
      // Ad slot: show the native ad instead of an image
      sliderViewHolder.adLayout.setVisibility(View.VISIBLE);
      sliderViewHolder.image.setVisibility(View.GONE);
      sliderViewHolder.placeholder.setVisibility(View.GONE);
      // The ad branch returns early, so no image request is made for an ad page; noSpaceText is
      // passed with the container for AppManager to use.
      AppManager appManager = AppManager.getInstance(this.activity);
      appManager.showNativeAd(sliderViewHolder.nativeContainer, sliderViewHolder.noSpaceText);
      return;
    }
    sliderViewHolder.placeholder.setVisibility(View.VISIBLE);
    ImageLoader imageLoader = ImageLoader.create(this.activity);
    ImageRequest.Builder builder = new ImageRequest.Builder(this.activity);
    ArrayList<Banner> arrayList2 = this.banners;
    Banner banner2 = arrayList2 != null ? arrayList2.get(i2) : null;
    if (banner2 != null) {
      // Uses getIcon, while the grid adapters load the smaller getTiniicon.
      str = banner2.getIcon();
    }
    builder.data(str);
    builder.memoryCachePolicy(CachePolicy.ENABLED);
    // The result goes to SliderImageTarget, which is given the holder, rather than straight into
    // the image view.
    builder.target(new SliderImageTarget(sliderViewHolder));
    ImageRequest request = builder.build();
    imageLoader.enqueue(request);
    // enqueue returns at once, so these visibility changes take effect before the image result
    // arrives.
    sliderViewHolder.adLayout.setVisibility(View.GONE);
    sliderViewHolder.image.setVisibility(View.VISIBLE);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
    View inflate = LayoutInflater.from(this.activity).inflate(R.layout.adapter_templateslider, viewGroup, false);
    return new SliderViewHolder(inflate);
  }

  /**
   * Holds every view that both page kinds need, found once when the row is inflated.
   */
  public final class SliderViewHolder extends RecyclerView.ViewHolder {
    public AppCompatImageView image;
    public RelativeLayout adLayout;
    public LinearLayout nativeContainer;
    public TextView noSpaceText;
    public AppCompatImageView placeholder;

    public SliderViewHolder(View view) {
      super(view);
      this.image = view.findViewById(R.id.ivTemplate);
      this.placeholder = view.findViewById(R.id.ivPlaceHolder);
      this.adLayout = view.findViewById(R.id.rlAdLayout);
      this.nativeContainer = view.findViewById(R.id.llNativeContainer);
      this.noSpaceText = view.findViewById(R.id.txtNoSpace);
    }
  }
}
