/*
 * Shows sticker images named by the strings in stickers and returns a tapped one as a Bitmap.
 * onBindViewHolder decodes the named asset through AppUtils.loadAssetBitmap and gives that bitmap
 * to Glide for display. onClick decodes the same asset again and passes the new bitmap to
 * StickerListener.onStickerSelected, so the listener gets a different bitmap object from the one
 * shown in the row.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.common.SquareImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pixelshot.photovideoeditor.R;

import java.util.List;

import app.support.AppUtils;

public class StickerAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Each string is an asset name handed to AppUtils.loadAssetBitmap; getItemCount is its size.
     */
    public List<String> stickers;
    public StickerListener listener;

    public interface StickerListener {
        void onStickerSelected(Bitmap bitmap);
    }

    public StickerAdapter(Context context, List<String> stickers, int size, StickerListener listener) {
        this.context = context;
        this.stickers = stickers;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder viewHolder = (StickerViewHolder) holder;

        RequestManager requestManager = Glide.with(context);
        // The decode runs on the calling thread at every bind, before Glide is involved, so it
        // repeats for each row that scrolls into view.
        Bitmap bitmap = AppUtils.loadAssetBitmap(context, stickers.get(position));
        requestManager
                .asBitmap()
                .load(bitmap)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(viewHolder.image);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        return new StickerViewHolder(LayoutInflater.from(context).inflate(R.layout.sticker_item, parent, false));
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SquareImageView image;
        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.txt_vp_item_list);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the tap happens, so the sticker decoded is the one at this
            // row's current adapter position.
            listener.onStickerSelected(AppUtils.loadAssetBitmap(context, (stickers.get(getAdapterPosition()))));
        }
    }
}
