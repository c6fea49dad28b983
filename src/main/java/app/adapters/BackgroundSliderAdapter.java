/*
 * Fills a list of background banners where each row is either a native ad slot or a remote icon.
 * onBindViewHolder reads the entry's type and cancels any icon load still tied to the holder. It
 * then takes one of two branches, and each branch sets the visibility of every row view it uses.
 * The holder keeps the current load's Disposable so the next bind can cancel it. The icon reaches
 * the row through BackgroundImageTarget, which receives the holder.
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

import ads.manager.AppManager;
import com.aldavik.pixelshot.models.GetCatBackgroundResponse;
import com.pixelshot.photovideoeditor.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Binds entries whose type matches check_type_ad to a native ad container. All other entries load
 * their icon into templateImage through BackgroundImageTarget.
 */
public final class BackgroundSliderAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * Not final, so the list can be replaced. A null list shows zero rows.
     */
    public ArrayList<GetCatBackgroundResponse.Banner> banners;

    public BackgroundSliderAdapter(Activity activity, ArrayList<GetCatBackgroundResponse.Banner> arrayList) {
        this.activity = activity;
        this.banners = arrayList;
    }

    @Override
    public int getItemCount() {
        ArrayList<GetCatBackgroundResponse.Banner> arrayList = this.banners;
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        String type;
        BackgroundViewHolder backgroundViewHolder = (BackgroundViewHolder) viewHolder;
        ArrayList<GetCatBackgroundResponse.Banner> arrayList = this.banners;
        if (arrayList == null || arrayList.get(position) == null) {
            type = null;
        } else {
            type = arrayList.get(position).getType();
        }
        // A recycled holder's earlier icon request is cancelled, so its image can't land in this row.
        if (backgroundViewHolder.iconRequest != null) {
            backgroundViewHolder.iconRequest.dispose();
        }
        // A null entry or null type never matches the ad type, so it takes the image path.
        if (Objects.equals(type, this.activity.getString(R.string.check_type_ad))) {
            // An ad row hides both images.
            backgroundViewHolder.adLayout.setVisibility(View.VISIBLE);
            backgroundViewHolder.placeHolderImage.setVisibility(View.GONE);
            backgroundViewHolder.templateImage.setVisibility(View.GONE);
            // The native ad is requested on every bind of an ad row, including rebinds after
            // scrolling.
            AppManager.getInstance(this.activity).showNativeAd(backgroundViewHolder.nativeContainer, backgroundViewHolder.noSpaceText);
            // Returning here means ad rows start no image request.
            return;
        }
        // The placeholder is shown on every non-ad bind, because a recycled holder may still have
        // it hidden from an earlier row.
        backgroundViewHolder.placeHolderImage.setVisibility(View.VISIBLE);
        // A loader is created on each bind. The request's data is the entry's icon, or null when
        // the list or the entry is null.
        coil.ImageLoader imageLoader = coil.ImageLoader.create(this.activity);
        coil.request.ImageRequest.Builder imageRequestBuilder = new coil.request.ImageRequest.Builder(this.activity);
        ArrayList<GetCatBackgroundResponse.Banner> arrayList2 = this.banners;
        imageRequestBuilder.data((arrayList2 == null || arrayList2.get(position) == null) ? null : arrayList2.get(position).getIcon());
        // With memory caching on, a rebind of the same icon can be served from memory while it is
        // still cached.
        imageRequestBuilder.memoryCachePolicy(coil.request.CachePolicy.ENABLED);
        // A new target is made on every bind, and it writes into this holder.
        imageRequestBuilder.target(new BackgroundImageTarget(backgroundViewHolder));
        // The Disposable is stored so the next bind of this holder can cancel this load.
        backgroundViewHolder.iconRequest = imageLoader.enqueue(imageRequestBuilder.build());
        // The ad layout is hidden again, since a recycled holder may have shown an ad row before.
        backgroundViewHolder.adLayout.setVisibility(View.GONE);
        backgroundViewHolder.templateImage.setVisibility(View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // One layout serves both row kinds. getItemViewType is not overridden, so every row has
        // the same view type.
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.adapter_backgroundslider, viewGroup, false);
        return new BackgroundViewHolder(inflate);
    }

    public final class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adLayout;
        public LinearLayout nativeContainer;
        public AppCompatImageView placeHolderImage;
        public TextView noSpaceText;
        public AppCompatImageView templateImage;
        /**
         * Null until the first image bind. Ad binds cancel this request but leave the reference in
         * place.
         */
        public coil.request.Disposable iconRequest;

        public BackgroundViewHolder(View view) {
            super(view);
            this.placeHolderImage = view.findViewById(R.id.ivPlaceHolder);
            this.templateImage = view.findViewById(R.id.ivTemplate);
            this.adLayout = view.findViewById(R.id.rlAdLayout);
            this.nativeContainer = view.findViewById(R.id.llNativeContainer);
            this.noSpaceText = view.findViewById(R.id.txtNoSpace);
        }
    }
}
