/*
 * Shows a grid of photos, loading each ImageModel's path with Glide and showing a tick only on
 * items whose selected flag is true. Tapping a thumbnail creates an ImageClickListener with this
 * adapter and the bound position. Because the selection mark comes from the model on every bind, a
 * change to a selected flag appears only after that row is bound again.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.aldavik.pixelshot.models.ImageModel;
import com.pixelshot.photovideoeditor.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public PhotoClickListener listener;
    public final List<ImageModel> images;

    public ImageAdapter(Context context, List<ImageModel> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        Glide.with(context.getApplicationContext()).load(images.get(position).getImagePath()).into(photoViewHolder.thumbnail);
        // Both branches set visibility because recycled holders would otherwise keep the tick from
        // an earlier binding.
        if(images.get(position).getSelected()){
            photoViewHolder.selectedTick.setVisibility(View.VISIBLE);
        }else {
            photoViewHolder.selectedTick.setVisibility(View.GONE);
        }

        // The listener keeps the position from this bind, so it must be rebound after the list
        // changes order or size.
        photoViewHolder.thumbnail.setOnClickListener(new ImageClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_photo_list, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null image list throws here; an empty one shows nothing.
        return images.size();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView thumbnail;
        public AppCompatImageView selectedTick;

        public PhotoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.ivSelectPhoto);
            selectedTick = view.findViewById(R.id.ivSelectedTick);
        }
    }

    public interface PhotoClickListener {
    }
}
