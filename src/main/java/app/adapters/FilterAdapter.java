/*
 * Shows filter previews as rounded thumbnails, each with an optional name, and gives the selected
 * one an accent border. bitmaps and filterNames are parallel lists read at the same position. The
 * item count comes from bitmaps alone, so filterNames must have at least as many entries.
 * selectedIndex decides which tile is highlighted when it is bound.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.pixelshot.photovideoeditor.R;
import app.photo.editor.listeners.AdjustCallback;
import app.support.AppUtils;
import app.util.BitmapBlurUtils;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {
    public final List<Bitmap> bitmaps;
    public final Context context;
    /**
     * Border width in pixels, converted from 2 dp once in the constructor. Every tile gets this
     * same width, so a change of selection changes only the border color.
     */
    public final int gridSpacing;
    public AdjustCallback listener;
    public List<BitmapBlurUtils.FilterItem> filterNames;
    /**
     * Starts at 0, so the first filter is highlighted until the value is changed.
     */
    public int selectedIndex = 0;

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public final FilterAdapter adapter = FilterAdapter.this;
        public RoundedImageView image;
        public TextView nameLabel;

        public FilterViewHolder(View view) {
            super(view);
            this.image = (RoundedImageView) view.findViewById(R.id.imgFilterView);
            this.nameLabel = (TextView) view.findViewById(R.id.txtFilterName);
            view.setOnClickListener(new FilterItemClickListener(this));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_filter_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        FilterViewHolder filterViewHolder = (FilterViewHolder) viewHolder;
        // An empty label hides the name view instead of showing blank text. VISIBLE is set again
        // in the other branch because a recycled holder may have been hidden for an earlier item.
        if (this.filterNames.get(position).label.equalsIgnoreCase("")) {
            filterViewHolder.nameLabel.setVisibility(View.GONE);
        } else {
            filterViewHolder.nameLabel.setVisibility(View.VISIBLE);
            filterViewHolder.nameLabel.setText(this.filterNames.get(position).label);
        }
        // The thumbnail is taken from bitmaps at the same position as the label from filterNames.
        filterViewHolder.image.setImageBitmap(this.bitmaps.get(position));
        filterViewHolder.image.setBorderColor(this.context.getResources().getColor(R.color.colorAccent));
        // Only the selected item keeps a visible border color
        int selected = this.selectedIndex;
        if (selected == position) {
            filterViewHolder.image.setBorderColor(this.context.getResources().getColor(R.color.colorAccent));
            filterViewHolder.image.setBorderWidth(this.gridSpacing);
            return;
        }
        // Every other tile gets a transparent border. Both branches must set the color, because a
        // recycled holder may still carry the accent from an earlier selected bind.
        filterViewHolder.image.setBorderColor(Color.TRANSPARENT);
        filterViewHolder.image.setBorderWidth(this.gridSpacing);
    }

    @Override
    public int getItemCount() {
        return this.bitmaps.size();
    }

    public FilterAdapter(List<Bitmap> bitmaps, AdjustCallback listener, Context context, List<BitmapBlurUtils.FilterItem> filterNames) {
        this.listener = listener;
        this.bitmaps = bitmaps;
        this.context = context;
        this.filterNames = filterNames;
        this.gridSpacing = AppUtils.dpToPx(context, 2);
    }
}
