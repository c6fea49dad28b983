/*
 * Feeds a RecyclerView with one cell per aspect ratio, drawn from parallel arrays indexed by
 * adapter position: list_ratio gives the label, icon an optional drawable and ratios the
 * AspectRatioCustom passed on when the cell is tapped. A tap stores the position and ratio, tells
 * the registered listener, then rebinds every cell so the highlight moves. The no-argument
 * constructor keeps the ten-entry field arrays, whose first cell has no label and pairs with a
 * 10:10 ratio. The boolean constructor swaps in nine-entry arrays without that cell. The arrays
 * must stay equal in length and order, since getItemCount counts list_ratio but taps index ratios.
 */
package com.aldavik.pixelshot.features.crop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pixelshot.photovideoeditor.R;
import com.steelkiwi.cropiwa.AspectRatio;

import java.util.Arrays;
import java.util.List;

public class AspectRatioPreviewAdapter extends RecyclerView.Adapter {

    /**
     * Cell labels; the empty string marks the unlabelled first cell, which onBindViewHolder shows
     * without text.
     */
    public String[] list_ratio =
            {"", "1:1", "4:3", "3:4", "5:4", "4:5", "3:2", "2:3", "9:16", "16:9"};

    /**
     * Drawable per cell, 0 meaning no icon; for example position 2 ("4:3") shows ratio_fb beside
     * its label.
     */
    public Integer[] icon =
            {R.drawable.crop_free, R.drawable.insta, R.drawable.ratio_fb, 0, 0, R.drawable.insta, 0, 0, 0, 0};

    /**
     * Static, so one value is shared by every adapter instance; the no-argument constructor resets
     * it to false.
     */
    public static boolean isCheck = false;

    /**
     * -1 means nothing is selected yet, so the first tap on any cell passes the check in onClick.
     */
    public int lastSelectedPosition = -1;
    public List<AspectRatioCustom> ratios;
    public AspectRatioCustom selectedRatio ;
    public OnNewSelectedListener listener;


    @Override
    public int getItemCount() {
        return list_ratio.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView ratioView;
        public TextView txt_ratio;
        public ImageView img_icon;
        public LinearLayout lnr_data;


        public ViewHolder(View itemView) {
            super(itemView);
            ratioView = itemView.findViewById(R.id.aspect_ratio_preview);
            img_icon = itemView.findViewById(R.id.img_icon);
            txt_ratio = itemView.findViewById(R.id.txt_ratio);
            lnr_data = itemView.findViewById(R.id.lnr_data);
            // Only the preview image reacts to taps, not the whole item view.
            ratioView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // Tapping the cell that is already selected does nothing: no listener call, no
                // redraw.
                if (lastSelectedPosition != getAdapterPosition()) {
                    lastSelectedPosition = getAdapterPosition();
                    selectedRatio = ratios.get(getAdapterPosition());
                    if (listener != null) {
                        listener.onNewAspectRatioSelected(selectedRatio);
                    }
                    // Full rebind so the previously selected cell goes back to crop_bg.
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                // Exceptions here are printed and swallowed, never rethrown to the caller.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Holders are recycled, so every optional view is hidden first and shown again only when
        // this position needs it.
        viewHolder.img_icon.setVisibility(View.GONE);
        viewHolder.lnr_data.setVisibility(View.GONE);
        viewHolder.txt_ratio.setVisibility(View.GONE);

        if (position == 0 && list_ratio.length > 10) {
            viewHolder.ratioView.setImageResource(icon[position]);
        } else {
            if (position == lastSelectedPosition) {
                viewHolder.lnr_data.setBackgroundResource(R.drawable.crop_bg_select);
            } else {
                viewHolder.lnr_data.setBackgroundResource(R.drawable.crop_bg);
            }

            viewHolder.lnr_data.setVisibility(View.VISIBLE);

            if (icon[position] != 0) {
                viewHolder.img_icon.setVisibility(View.VISIBLE);
                viewHolder.img_icon.setImageResource(icon[position]);
            }

            // The cell with no text gets the selected background whenever isCheck is false,
            // whatever lastSelectedPosition holds.
            if (!list_ratio[position].equalsIgnoreCase("")) {
                viewHolder.txt_ratio.setVisibility(View.VISIBLE);
                viewHolder.txt_ratio.setText(list_ratio[position]);
            } else {
                if (!isCheck) {
                    viewHolder.lnr_data.setBackgroundResource(R.drawable.crop_bg_select);
                }
            }

        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the inflated view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aspect_ratio, parent, false));
    }

    public interface OnNewSelectedListener {
        void onNewAspectRatioSelected(AspectRatio model);
    }

    /**
     * Builds the nine labelled ratios with no unlabelled cell, so index 0 is now 1:1.
     */
    public AspectRatioPreviewAdapter(boolean value) {
        this.list_ratio = new String[]{"1:1", "4:3", "3:4", "5:4", "4:5", "3:2", "2:3", "9:16", "16:9"};
        this.icon = new Integer[]{R.drawable.insta, R.drawable.ratio_fb, 0, 0, R.drawable.insta, 0, 0, 0, 0};
        this.ratios = Arrays.asList(
                new AspectRatioCustom(1, 1),
                new AspectRatioCustom(4, 3),
                new AspectRatioCustom(3, 4),
                new AspectRatioCustom(5, 4),
                new AspectRatioCustom(4, 5),
                new AspectRatioCustom(3, 2),
                new AspectRatioCustom(2, 3),
                new AspectRatioCustom(9, 16),
                new AspectRatioCustom(16, 9));
        // Only selectedRatio is set here. lastSelectedPosition stays -1, so no cell is highlighted and
        // the listener is not notified.
        this.selectedRatio = ratios.get(0);
    }

    public AspectRatioPreviewAdapter() {
        this.ratios = Arrays.asList(
                new AspectRatioCustom(10, 10),
                new AspectRatioCustom(1, 1),
                new AspectRatioCustom(4, 3),
                new AspectRatioCustom(3, 4),
                new AspectRatioCustom(5, 4),
                new AspectRatioCustom(4, 5),
                new AspectRatioCustom(3, 2),
                new AspectRatioCustom(2, 3),
                new AspectRatioCustom(9, 16),
                new AspectRatioCustom(16, 9));
        // Defaults to the 10:10 entry behind the unlabelled cell, which onBindViewHolder
        // highlights while isCheck is false even though lastSelectedPosition is -1.
        this.selectedRatio = ratios.get(0);
        isCheck = false;
    }
}
