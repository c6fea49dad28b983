/*
 * Shows six fixed banner drawables in a RecyclerView, one per position. Each position reports its
 * own view type and an item id equal to its index. onCreateViewHolder inflates a holder for each
 * view type, so holders are never shared between positions. onBindViewHolder then sets the
 * drawable for that index.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pixelshot.photovideoeditor.R;

public class BannerAdapter2 extends RecyclerView.Adapter {
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public BannerViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_data);
        }
    }

    /**
     * Array order is display order, and getItemCount reads the length, so adding an entry here
     * adds a banner with no other change.
     */
    public final Integer[] bannerResIds = {
                R.drawable.img_banner_photo_1,
                R.drawable.img_banner_photo_2,
                R.drawable.img_banner_photo_3,
                R.drawable.img_banner_photo_4,
                R.drawable.img_banner_photo_5,
                R.drawable.img_banner_photo_6
    };

    public BannerAdapter2(Context context) {
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every item its own view type, so a recycled holder only
        // comes back for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return bannerResIds.length;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_premium_list, parent, false);
        // The item view takes the view type as its id; the parent list keeps its own.
        view.setId(viewType);
        // This runs on every holder creation and only clears the focus flags of the list itself;
        // the inflated item keeps its own.
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BannerViewHolder bannerHolder = (BannerViewHolder) holder;
        try {
            // A drawable that fails to load is printed and skipped, leaving the image view as it
            // was.
            bannerHolder.image.setImageResource(bannerResIds[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
