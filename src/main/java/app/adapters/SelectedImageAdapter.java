/*
 * Shows the photos chosen so far in a RecyclerView, each with a Glide thumbnail and a remove
 * button. Every remove button carries an ImageRemoveListener holding this adapter and the position
 * bound at that time, so after an item is taken out, the rows after it keep stale indices until
 * they are bound again. Rows are matched to holders by position alone.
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

public class SelectedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public SelectedPhotoClickListener listener;
    public final List<ImageModel> selectedImages;

    public SelectedImageAdapter(Context context, List<ImageModel> selectedImages) {
        this.context = context;
        this.selectedImages = selectedImages;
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
        SelectedPhotoViewHolder photoViewHolder = (SelectedPhotoViewHolder) holder;
        // The application context keeps the load from being tied to an activity's lifetime.
        Glide.with(context.getApplicationContext()).load(selectedImages.get(position).getImagePath()).into(photoViewHolder.thumbnail);
        // The index captured here is what the remove listener acts on, so stale rows would point
        // at the wrong photo after a removal without a rebind.
        photoViewHolder.removeButton.setOnClickListener(new ImageRemoveListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_selected_photo_list, parent, false));
    }

    @Override
    public int getItemCount() {
        // Reads the list directly; a null list throws and an empty one shows no rows.
        return selectedImages.size();
    }

    public static class SelectedPhotoViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView thumbnail,removeButton;

        public SelectedPhotoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.ivSelectPhotoList);
            removeButton = view.findViewById(R.id.ivRemovePhoto);
        }
    }

    public interface SelectedPhotoClickListener {
    }
}
