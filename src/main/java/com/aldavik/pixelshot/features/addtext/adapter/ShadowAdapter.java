/*
 * Draws each TextShadow on a sample TextView and frames the item at selectedItem. A tap records
 * its position; if a listener is set, the tap casts it to TextEditorDialogFragment and writes the
 * shadow straight into the preview and addTextProperties. It then rebinds every item so the frame
 * moves. ShadowItemClickListener declares no methods, so all the work happens through that cast.
 */
package com.aldavik.pixelshot.features.addtext.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.features.addtext.AddTextProperties;
import com.aldavik.pixelshot.features.addtext.TextEditorDialogFragment;
import com.pixelshot.photovideoeditor.R;

import java.util.List;

/**
 * The text shadows to choose from, each shown on a sample text. A tap applies the shadow to the
 * editor's preview and stores it in its properties.
 */
public class ShadowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts at 0, the no-shadow entry; nothing here reads textShadowIndex to set it.
     */
    public int selectedItem = 0;
    public final List<AddTextProperties.TextShadow> lstTextShadows;
    public ShadowItemClickListener mClickListener;
    public final LayoutInflater mInflater;
    public final Context context;

    public ShadowAdapter(Context context, List<AddTextProperties.TextShadow> lstTextShadows) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.lstTextShadows = lstTextShadows;
    }

    @Override
    public int getItemCount() {
        return lstTextShadows.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        AddTextProperties.TextShadow textShadow = lstTextShadows.get(position);
        // Each item shows its own shadow on the sample text, so the list previews every choice.
        viewHolder.shadow.setShadowLayer(textShadow.radius, textShadow.dx, textShadow.dy, textShadow.colorShadow);
        // Both branches set a background, so a recycled view never keeps the frame of the item it
        // showed before.
        if (selectedItem != position)
            viewHolder.wrapperShadowItem.setBackground(context.getResources().getDrawable(R.drawable.custom_unselect_view));
        else
            viewHolder.wrapperShadowItem.setBackground(context.getResources().getDrawable(R.drawable.custom_select_view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.shadow_adapter, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView shadow;
        public ConstraintLayout wrapperShadowItem;

        public ViewHolder(View itemView) {
            super(itemView);
            shadow = itemView.findViewById(R.id.shadow_item);
            wrapperShadowItem = itemView.findViewById(R.id.wrapper_shadow_item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            selectedItem = getAdapterPosition();
            if (mClickListener != null) {
                // The interface carries no methods, so this cast is the only way in; a listener
                // that is not a TextEditorDialogFragment throws ClassCastException here.
                TextEditorDialogFragment fragment = (TextEditorDialogFragment) mClickListener;
                AddTextProperties.TextShadow textShadow = lstTextShadows.get(selectedItem);
                fragment.previewText.setShadowLayer(textShadow.radius, textShadow.dx, textShadow.dy, textShadow.colorShadow);
                fragment.previewText.invalidate();
                // Both the shadow and its index are stored so the editor can reapply and reselect
                // it.
                fragment.addTextProperties.textShadow = textShadow;
                fragment.addTextProperties.textShadowIndex = selectedItem;
            }
            // Rebinding every row is what moves the frame from the old item to the new one.
            notifyDataSetChanged();
        }
    }

    public interface ShadowItemClickListener {
    }
}
