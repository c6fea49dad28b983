/*
 * Fills a RecyclerView with one cell per banner, where each cell shows either a native ad or a
 * background image, never both. onCreateViewHolder inflates the cell layout and
 * BackgroundViewHolder looks up its five views once, so binding only toggles and fills them. For
 * each position, onBindViewHolder compares the banner's type with the check_type_ad string
 * resource. On a match it shows the ad container and hands it to AppManager; otherwise it loads
 * the banner's icon with Coil and attaches a BackgroundBannerClickListener.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.models.GetCatBackgroundResponse;
import com.pixelshot.photovideoeditor.R;

import ads.manager.AppManager;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Extends the raw RecyclerView.Adapter, so holders arrive untyped and onBindViewHolder casts them
 * to BackgroundViewHolder.
 */
public final class BackgroundAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final ArrayList<GetCatBackgroundResponse.Banner> banners;
    public ArrayList<GetCatBackgroundResponse.Category> categories;

    public final class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView image;
        public CardView cardView;
        public RelativeLayout adContainer;
        public LinearLayout nativeContainer;
        public TextView noSpaceText;

        /**
         * Each lookup is cast to a concrete view type, so a view of another class under one of
         * these ids throws ClassCastException when the holder is created; a missing id leaves the
         * field null.
         */
        public BackgroundViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.ivTemplateMain);
            this.image = (AppCompatImageView) findViewById;

            View findViewById2 = view.findViewById(R.id.cvBackground);
            this.cardView = (CardView) findViewById2;

            View findViewById3 = view.findViewById(R.id.rlAdLayout);
            this.adContainer = (RelativeLayout) findViewById3;

            View findViewById4 = view.findViewById(R.id.llNativeContainer);
            this.nativeContainer = (LinearLayout) findViewById4;

            View findViewById5 = view.findViewById(R.id.txtNoSpace);
            this.noSpaceText = (TextView) findViewById5;
        }
    }

    public BackgroundAdapter(Activity activity, ArrayList<GetCatBackgroundResponse.Banner> banners, ArrayList<GetCatBackgroundResponse.Category> categories) {
        super();

        this.activity = activity;
        this.banners = banners;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        // A null banner list yields zero items, so onBindViewHolder is never called and needs no
        // null list at that point.
        ArrayList<GetCatBackgroundResponse.Banner> arrayList = this.banners;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BackgroundViewHolder bgHolder = (BackgroundViewHolder) holder;
        String str = null;

        String type = null;
        // A null entry leaves type null, so it falls through to the image branch rather than being
        // treated as an ad.
        if (banners != null && banners.get(position) != null) {
            GetCatBackgroundResponse.Banner banner=banners.get(position);
            if (banner != null) {
                type=banner.getType();
            }
        }
        // ad entries show a native ad instead of a background
        if (type != null && Objects.equals(this.banners.get(position).getType(), this.activity.getString(R.string.check_type_ad))) {
            bgHolder.adContainer.setVisibility(View.VISIBLE);
            bgHolder.cardView.setVisibility(View.GONE);
            AppManager.getInstance(this.activity).showNativeAd(bgHolder.nativeContainer, bgHolder.noSpaceText);
            return;
        }

        // Both visibilities are set again because holders are recycled; a cell that last showed an
        // ad would otherwise keep the ad visible when bound to an image entry.
        bgHolder.adContainer.setVisibility(View.GONE);
        bgHolder.cardView.setVisibility(View.VISIBLE);

        ImageView imageView = bgHolder.image;
        Context context1 = imageView.getContext();

        // If the entry is null, str stays null and the request below is built with null data.
        ArrayList<GetCatBackgroundResponse.Banner> arrayList = this.banners;
        if (arrayList != null) {
            GetCatBackgroundResponse.Banner banner = arrayList.get(position);
            if (banner != null) {
                str = banner.getIcon();
            }
        }

        // Loading is asynchronous: enqueue returns at once and the placeholder is shown in the
        // view until Coil delivers the image into it.
        coil.ImageLoader imageLoader = coil.Coil.imageLoader(context1);
        Context context2 = imageView.getContext();
        coil.request.ImageRequest.Builder imageRequestBuilder = new coil.request.ImageRequest.Builder(context2);
        imageRequestBuilder.data(str);
        imageRequestBuilder.target(imageView);
        imageRequestBuilder.placeholder(R.drawable.ic_placeholder_auto_cut);
        imageRequestBuilder.crossfade(true);
        // This second call sets the fade duration to 300 ms while keeping crossfade on; the memory
        // cache stays enabled so scrolling back reuses decoded images.
        imageRequestBuilder.crossfade(300);
        imageRequestBuilder.memoryCachePolicy(coil.request.CachePolicy.ENABLED);
        imageLoader.enqueue(imageRequestBuilder.build());
        // The listener captures the position at bind time; if items move without a rebind, it
        // still refers to the old index.
        bgHolder.image.setOnClickListener(new BackgroundBannerClickListener(this, bgHolder, position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to the parent itself; passing
        // parent still applies its layout params.
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.adapter_background, parent, false);
        return new BackgroundViewHolder(inflate);
    }
}
