/*
 * Feeds a RecyclerView of color swatches built from the app palette, with a transparent "none"
 * swatch put first. Each bound row paints its swatch from the hex string and shows an icon on the
 * first row. It marks the row equal to selectedColorIndex and attaches a click listener that
 * carries the adapter and the row position.
 */
package com.aldavik.pixelshot.features.draw;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pixelshot.photovideoeditor.R;

import app.support.AppUtils;
import app.ui.insta.InstaColorClickListener;
import app.support.ViewTintHelper;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter {
    public List<String> colors;
    public BrushColorListener brushColorListener;
    /**
     * Starts at 0, and row 0 never shows the marker, so no swatch is marked until the index is set
     * to a positive row.
     */
    public int selectedColorIndex;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView color;
        public ImageView img_selected;

        public ViewHolder(View view) {
            super(view);
            this.img_selected = view.findViewById(R.id.img_selected);
            this.color = view.findViewById(R.id.color);
        }
    }

    public ColorAdapter(Context context, BrushColorListener brushColorListener) {
        // The palette must be modifiable; index 0 then becomes a transparent
        // "none" swatch, shifting every palette color up one.
        this.colors = AppUtils.getColorPalette();
        this.brushColorListener = brushColorListener;
        this.colors.add(0, "#00000000");
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        ViewHolder viewHolder = (ViewHolder) baseHolder;
        viewHolder.color.setBackgroundColor(Color.parseColor(this.colors.get(position)));
        // Rows are recycled, so the marker and icon are reset on every bind before this row's own
        // state is applied.
        viewHolder.img_selected.setVisibility(View.GONE);
        if (position == 0) {
            viewHolder.color.setImageResource(R.drawable.none);
        } else {
            viewHolder.color.setImageResource(0);
            if (this.selectedColorIndex == position && position > 0) {
                // A selected transparent swatch gets a black border so the marker stays visible
                // against it.
                if (this.colors.get(position).equals("#00000000")) {
                    viewHolder.img_selected.setBackgroundResource(R.drawable.black_border);
                    viewHolder.img_selected.setVisibility(View.VISIBLE);
                    return;
                }
                viewHolder.img_selected.setVisibility(View.VISIBLE);
            } else {
                viewHolder.color.setBackgroundColor(Color.parseColor(this.colors.get(position)));
            }
        }
        // The listener is given the adapter and the bound position, so each swatch's clicks refer
        // to its own row.
        viewHolder.color.setOnClickListener(new InstaColorClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(ViewTintHelper.inflate(viewGroup, R.layout.color_item_1, viewGroup, false));
    }
}
