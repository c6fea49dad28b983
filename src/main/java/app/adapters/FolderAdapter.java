/*
 * Shows image folders in a RecyclerView, one row per FolderModel with a Glide-loaded thumbnail
 * from the folder's path, its name and its count. The list is stored by reference, so edits made
 * elsewhere show only after a notify call. Tapping the thumbnail creates a FolderClickListener
 * holding this adapter and the bound position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.aldavik.pixelshot.models.FolderModel;
import com.pixelshot.photovideoeditor.R;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public FolderListener listener;
    public final List<FolderModel> folders;

    public FolderAdapter(Context context, List<FolderModel> folders) {
        this.context = context;
        this.folders = folders;
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only reused for the
     * same position; onCreateViewHolder ignores the type and inflates one layout for all.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Ids equal positions, so an item's id changes whenever items are inserted or removed before
     * it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumFolderViewHolder folderViewHolder = (AlbumFolderViewHolder) holder;
        // The application context ties the Glide request to the app's lifetime rather than to an
        // activity's.
        Glide.with(context.getApplicationContext()).load(folders.get(position).getPath()).into(folderViewHolder.thumbnail);
        folderViewHolder.titleView.setText(folders.get(position).getFolderName());
        folderViewHolder.countView.setText(folders.get(position).getCount());
        // The position is fixed when the row is bound, so the listener sees stale indices after
        // changes that do not rebind the row.
        folderViewHolder.thumbnail.setOnClickListener(new FolderClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumFolderViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_album_folder, parent, false));
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so a null folder list throws here.
        return folders.size();
    }

    public static class AlbumFolderViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView thumbnail;
        public AppCompatTextView titleView,countView;

        public AlbumFolderViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.ivAlbumImage);
            titleView = view.findViewById(R.id.tvFolderName);
            countView = view.findViewById(R.id.tvImageCount);
        }
    }

    public interface FolderListener {
    }
}
