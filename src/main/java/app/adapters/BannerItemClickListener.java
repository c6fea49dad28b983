/*
 * Handles a tap on one banner tile. It looks up the banner at the stored position in the adapter's
 * shared list, then passes that banner, the position and the tile's image view to the adapter's
 * OnBannerClickListener.
 */
package app.adapters;

import android.view.View;

import com.aldavik.pixelshot.models.GetCatBackgroundResponse;

import java.util.ArrayList;

public final class BannerItemClickListener implements View.OnClickListener {
    public final BackgroundEditSliderAdapter adapter;
    public final int position;
    public final BackgroundEditSliderAdapter.BannerViewHolder holder;

    public BannerItemClickListener(BackgroundEditSliderAdapter backgroundEditSliderAdapter, int position, BackgroundEditSliderAdapter.BannerViewHolder bannerViewHolder) {
        this.adapter = backgroundEditSliderAdapter;
        this.position = position;
        this.holder = bannerViewHolder;
    }

    @Override
    public final void onClick(View view) {
        ArrayList arrayList = this.adapter.banners;
        if (arrayList != null) {
            int itemPosition = this.position;
            BackgroundEditSliderAdapter.BannerViewHolder bannerViewHolder = this.holder;
            // The list is read at tap time, so a null list or a null entry at this index makes the
            // tap do nothing.
            GetCatBackgroundResponse.Banner banner = (GetCatBackgroundResponse.Banner) arrayList.get(itemPosition);
            if (banner != null) {
                BackgroundEditSliderAdapter backgroundEditSliderAdapter = this.adapter;
                backgroundEditSliderAdapter.listener.onBannerClicked(banner, itemPosition, bannerViewHolder.imageView);
            }
        }
    }
}
