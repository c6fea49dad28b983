/*
 * Shows the brush palette as a row of swatches: hex colours are painted as cell backgrounds and
 * five pattern cells are shown as images. The constructor extends the palette list in place, and
 * onBindViewHolder draws each cell from that list and puts the check mark on the cell at
 * selectedColorIndex. Each cell's click is handed to DoodleColorClickListener together with the
 * adapter and the cell's position. selectedColorIndex and brushColorListener are public, so code
 * holding the adapter, such as that click listener, can read and change them; a new selection
 * shows only once the cells are bound again.
 */
package com.aldavik.pixelshot.features.doodle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.support.AppUtils;
import app.ui.doodle.DoodleColorClickListener;

import com.aldavik.pixelshot.features.doodle.util.BrushColorListener;
import com.pixelshot.photovideoeditor.R;

import java.util.List;

public class DoodleColorAdapter extends RecyclerView.Adapter {

    public BrushColorListener brushColorListener;
    public final Context context;

    /**
     * The constructor adds to this list, so it must be modifiable; otherwise add throws
     * UnsupportedOperationException.
     */
    public List<String> colors = AppUtils.getColorPalette();

    /**
     * Position in colors of the cell with the check mark; 0 is the red inserted in the
     * constructor. There is no bounds check, so a value past the end simply marks no cell.
     */
    public int selectedColorIndex = 0;

    public DoodleColorAdapter(Context context, BrushColorListener brushColorListener) {
        this.context = context;
        this.brushColorListener = brushColorListener;
        // Inserting at index 0 shifts every palette entry by one, so selectedColorIndex 0 starts
        // on this red.
        colors.add(0, "#FF0000");
        // "1" to "5" are not colours. The bind code maps them to doodle_shader1 to doodle_shader5
        // and never passes them to Color.parseColor. They end up as the last five cells.
        colors.add("1");
        colors.add("2");
        colors.add("3");
        colors.add("4");
        colors.add("5");
    }

    @Override
    public int getItemCount() {
        // The palette size plus six: the red at the front and the five pattern cells. For example,
        // a 20-entry palette gives 26 cells, with "1" to "5" at positions 21 to 25.
        return colors.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * img_selected is the check mark over the chosen cell; color is the swatch, which shows
         * either a background colour or a pattern image.
         */
        public ImageView img_selected, color;

        public ViewHolder(View itemView) {
            super(itemView);
            img_selected = itemView.findViewById(R.id.img_selected);
            color = itemView.findViewById(R.id.color);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns this ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        // Holders are recycled, so the check mark and any shader image are cleared before each
        // bind.
        viewHolder.img_selected.setVisibility(View.GONE);
        viewHolder.color.setImageResource(0);
        // Both branches draw the same swatch for a given entry; only the selected branch also
        // shows the check mark.
        if (selectedColorIndex == position) {
            // The fully transparent entry has no swatch, so only the check mark is shown, tinted
            // black so it stays visible.
            if (colors.get(position).equals("#00000000")) {
                viewHolder.img_selected.setColorFilter(ContextCompat.getColor(context, R.color.colorBlack), PorterDuff.Mode.SRC_IN);
                viewHolder.img_selected.setVisibility(View.VISIBLE);
                viewHolder.color.setBackgroundColor(Color.TRANSPARENT);
            } else {
                if (colors.get(position).equalsIgnoreCase("1")) {
                    viewHolder.color.setImageResource(R.drawable.doodle_shader1);
                    viewHolder.img_selected.setVisibility(View.VISIBLE);
                } else if (colors.get(position).equalsIgnoreCase("2")) {
                    viewHolder.img_selected.setVisibility(View.VISIBLE);
                    viewHolder.color.setImageResource(R.drawable.doodle_shader2);
                } else if (colors.get(position).equalsIgnoreCase("3")) {
                    viewHolder.img_selected.setVisibility(View.VISIBLE);
                    viewHolder.color.setImageResource(R.drawable.doodle_shader3);
                } else if (colors.get(position).equalsIgnoreCase("4")) {
                    viewHolder.img_selected.setVisibility(View.VISIBLE);
                    viewHolder.color.setImageResource(R.drawable.doodle_shader4);
                } else if (colors.get(position).equalsIgnoreCase("5")) {
                    viewHolder.img_selected.setVisibility(View.VISIBLE);
                    viewHolder.color.setImageResource(R.drawable.doodle_shader5);
                } else {
                    // Every other entry has to be a string Color.parseColor accepts, such as
                    // "#FF0000"; anything else throws IllegalArgumentException.
                    viewHolder.color.setBackgroundColor(Color.parseColor(colors.get(position)));
                    viewHolder.img_selected.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (colors.get(position).equalsIgnoreCase("1")) {
                viewHolder.color.setImageResource(R.drawable.doodle_shader1);
            } else if (colors.get(position).equalsIgnoreCase("2")) {
                viewHolder.color.setImageResource(R.drawable.doodle_shader2);
            } else if (colors.get(position).equalsIgnoreCase("3")) {
                viewHolder.color.setImageResource(R.drawable.doodle_shader3);
            } else if (colors.get(position).equalsIgnoreCase("4")) {
                viewHolder.color.setImageResource(R.drawable.doodle_shader4);
            } else if (colors.get(position).equalsIgnoreCase("5")) {
                viewHolder.color.setImageResource(R.drawable.doodle_shader5);
            } else {
                // Same rule as the selected branch: "#00000000" parses to a fully transparent
                // background, so that cell looks empty unless it carries the check mark.
                viewHolder.color.setBackgroundColor(Color.parseColor(colors.get(position)));
            }
        }
        // Receives the position fixed at bind time, so this cell keeps that index until it is
        // bound again.
        viewHolder.color.setOnClickListener(new DoodleColorClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the row gets its layout params from the
        // RecyclerView, which adds the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item_2, parent, false));
    }
}
