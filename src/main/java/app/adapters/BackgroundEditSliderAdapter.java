/*
 * Fills a RecyclerView with one tile per background banner. onCreateViewHolder inflates the slider
 * item and finds its image and container views. onBindViewHolder loads the banner's icon into the
 * image with Coil and attaches a BannerItemClickListener to the container. The banner list may be
 * null, and then the list shows nothing. On a tap, the click listener reads this adapter's public
 * banners and listener fields to report the tapped banner.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.models.GetCatBackgroundResponse;
import com.pixelshot.photovideoeditor.R;

import java.util.ArrayList;

public final class BackgroundEditSliderAdapter extends RecyclerView.Adapter {
    /**
     * BannerItemClickListener reads this list by the bound position at tap time; both readers
     * accept a null list and null entries.
     */
    public final ArrayList<GetCatBackgroundResponse.Banner> banners;
    public final Context context;
    public final OnBannerClickListener listener;

    public BackgroundEditSliderAdapter(Context context, ArrayList<GetCatBackgroundResponse.Banner> arrayList, OnBannerClickListener onBannerClickListener) {
        this.context = context;
        this.banners = arrayList;
        this.listener = onBannerClickListener;
    }

    @Override
    public int getItemCount() {
        ArrayList<GetCatBackgroundResponse.Banner> arrayList = this.banners;
        // A null list counts as empty, so the RecyclerView never binds any tile.
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        String icon;
        BannerViewHolder bannerViewHolder = (BannerViewHolder) viewHolder;
        AppCompatImageView appCompatImageView = bannerViewHolder.imageView;
        ArrayList<GetCatBackgroundResponse.Banner> arrayList = this.banners;
        // A null list or a null entry leaves icon null, but the request below is still built and
        // enqueued with that null data rather than skipped.
        if (arrayList == null || arrayList.get(position) == null) {
            icon = null;
        } else {
            icon = this.banners.get(position).getIcon();
        }
        Context loaderContext = appCompatImageView.getContext();
        // Requests go through the Coil loader for the image view's context, and the memory cache
        // is enabled, so rebinding a recycled tile to the same icon can be served from memory.
        coil.ImageLoader imageLoader = coil.Coil.imageLoader(loaderContext);
        Context requestContext = appCompatImageView.getContext();
        coil.request.ImageRequest.Builder imageRequestBuilder = new coil.request.ImageRequest.Builder(requestContext);
        imageRequestBuilder.data(icon);
        imageRequestBuilder.target(appCompatImageView);
        imageRequestBuilder.placeholder(R.drawable.ic_placeholder_auto_cut);
        imageRequestBuilder.crossfade(true);
        // This second call sets a 300 ms fade duration; the call before it turned crossfading on.
        imageRequestBuilder.crossfade(300);
        imageRequestBuilder.memoryCachePolicy(coil.request.CachePolicy.ENABLED);
        imageLoader.enqueue(imageRequestBuilder.build());
        // The listener keeps the position passed to this bind, so a tap reports the banner at that
        // index.
        bannerViewHolder.containerLayout.setOnClickListener(new BannerItemClickListener(this, position, bannerViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater from = LayoutInflater.from(this.context);
        // attachToRoot is false because the RecyclerView adds the returned view itself.
        View inflate = from.inflate(R.layout.adapter_backgroundeditslider, viewGroup, false);
        return new BannerViewHolder(inflate);
    }

    public interface OnBannerClickListener {
        void onBannerClicked(GetCatBackgroundResponse.Banner banner, int position, AppCompatImageView appCompatImageView);
    }

    public final class BannerViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout containerLayout;
        public AppCompatImageView imageView;

        public BannerViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.ivTemplateMain);
            this.containerLayout = view.findViewById(R.id.clTemplateMain);
        }
    }
}
