/*
 * Shows one row per font name in lstFonts, drawing each row's text in that font through
 * AppUtils.setFontFromAssets and giving only the row at selectedItem the selected background.
 * Clicking a row stores its position in selectedItem. If a listener is set, the click also applies
 * that font to the dialog's preview text and records its name and index in addTextProperties.
 * Every row is then rebound so the highlight moves.
 */
package com.aldavik.pixelshot.features.addtext.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;
import com.pixelshot.photovideoeditor.R;

import app.support.AppUtils;

import java.util.List;
import java.util.Objects;

/**
 * This adapter is to provide list of fonts to user.
 * User can select any font he wants
 */
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts at 0, so the first row shows as selected before any click.
     */
    public int selectedItem = 0;
    public final List<String> lstFonts;
    public FontAdapter.ItemClickListener mClickListener;
    public final LayoutInflater mInflater;
    public final Context context;

    // data is passed into the constructor
    public FontAdapter(Context context, final List<String> lstFonts) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.lstFonts = lstFonts;
    }

    @Override
    public int getItemCount() {
        return lstFonts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        AppUtils.setFontFromAssets(context, viewHolder.font, lstFonts.get(position));
        // A row gets custom_select_view only when its position equals selectedItem; all other rows
        // get custom_unselect_view.
        if (selectedItem != position)
            viewHolder.wrapperFontItems.setBackground(context.getResources().getDrawable(R.drawable.custom_unselect_view));
        else
            viewHolder.wrapperFontItems.setBackground(context.getResources().getDrawable(R.drawable.custom_select_view));
    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = mInflater.inflate(R.layout.font_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView font;
        public ConstraintLayout wrapperFontItems;

        public ViewHolder(View itemView) {
            super(itemView);
            font = itemView.findViewById(R.id.font_item);
            wrapperFontItems = itemView.findViewById(R.id.wrapper_font_item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            selectedItem = getAdapterPosition();
            if (mClickListener != null) {
                // Apply the chosen font to the dialog's preview and remember it
                TextEditorDialogFragment fragment = (TextEditorDialogFragment) mClickListener;
                // The font is looked up by index in AppUtils.getListFonts(), so this relies on
                // that list having the same order as lstFonts.
                String fontName = AppUtils.getListFonts().get(selectedItem);
                AppUtils.setFontFromAssets(Objects.requireNonNull(fragment.getContext()), fragment.previewText, AppUtils.getListFonts().get(selectedItem));
                fragment.addTextProperties.fontName = fontName;
                fragment.addTextProperties.fontIndex = selectedItem;
            }
            // Rebinds every row, so the old row loses its highlight and the clicked row gains it.
            notifyDataSetChanged();
        }
    }

    public interface ItemClickListener {
    }
}
