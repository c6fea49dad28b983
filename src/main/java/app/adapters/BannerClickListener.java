/*
 * Forwards a tap on a banner row to the adapter's BannerListener, looking the banner up again in
 * the adapter's list by the position captured when the row was bound.
 */
package app.adapters;

import android.view.View;

import com.aldavik.pixelshot.models.GetCatBackgroundResponse.Banner;

import java.util.ArrayList;

public final class BannerClickListener implements View.OnClickListener {
    public final BannerAdapter adapter;
    public final int position;
    public final BannerAdapter.BannerViewHolder holder;

    public BannerClickListener(BannerAdapter adapter, int position, BannerAdapter.BannerViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        Banner banner;
        ArrayList<Banner> arrayList = this.adapter.banners;
        // If the list is null or holds null at that position, the tap is ignored and the listener
        // is not called.
        if (!(arrayList == null || (banner = arrayList.get(this.position)) == null)) {
            this.adapter.listenerTemplate.onBannerClick(banner, this.position, this.holder.image);
        }
    }
}
