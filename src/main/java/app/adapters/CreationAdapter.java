/*
 * Shows saved images from file path strings. Each bound tile loads its path into a thumbnail with
 * Glide and gets a SavedPhotoClickListener that opens the image after an interstitial ad. The
 * activity passed in serves as the Glide lifecycle owner and as the context for that navigation.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.pixelshot.photovideoeditor.R;

import java.util.ArrayList;

public final class CreationAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<String> paths;

    public CreationAdapter(Activity activity, ArrayList<String> arrayList) {
        this.activity = activity;
        this.paths = arrayList;
    }

    @Override
    public int getItemCount() {
        // paths must not be null, because size() is called with no empty fallback.
        return this.paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CreationViewHolder creationViewHolder = (CreationViewHolder) viewHolder;
        ArrayList<String> arrayList = this.paths;
        Activity currentActivity = this.activity;
        // A layout without ivThumbImage leaves thumbImage null, so both steps are skipped and the
        // tile stays blank and unclickable.
        if (creationViewHolder.thumbImage != null) {
            Glide.with(currentActivity).load(arrayList.get(position)).into(creationViewHolder.thumbImage);
        }
        AppCompatImageView appCompatImageView = creationViewHolder.thumbImage;
        if (appCompatImageView != null) {
            // The whole list and the position are handed over, so the path is looked up only after
            // the ad closes.
            appCompatImageView.setOnClickListener(new SavedPhotoClickListener(currentActivity, arrayList, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        return new CreationViewHolder(from, viewGroup);
    }

    public static final class CreationViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView thumbImage;

        public CreationViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            super(layoutInflater.inflate(R.layout.adapter_creation, viewGroup, false));
            this.thumbImage = (AppCompatImageView) this.itemView.findViewById(R.id.ivThumbImage);
        }
    }
}
