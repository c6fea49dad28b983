/*
 * Lists collage layouts in a RecyclerView. Each row shows a small picture of a layout's areas,
 * made by preview, and a frame colour marks the row at selectedIndex. Each row hands its clicks to
 * a PuzzleItemClickListener built from the adapter, the layout and the row position.
 */
package com.aldavik.pixelshot.features.puzzle.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.features.puzzle.PuzzleLayout;
import com.pixelshot.photovideoeditor.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.puzzle.PuzzleItemClickListener;

/**
 * The layouts offered for the collage, each shown as a small drawing of its areas. The one at
 * selectedIndex is framed.
 */
public class PuzzleAdapter extends RecyclerView.Adapter {
    public final List<PuzzleLayout> layoutData = new ArrayList<>();
    public OnItemClickListener onItemClickListener;
    /**
     * Starts at 0, so the first layout is framed before any choice is made.
     */
    public int selectedIndex = 0;

    public interface OnItemClickListener {
    }

    public void setLayoutData(List<PuzzleLayout> layouts) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not reach the rows until this is called again.
        layoutData.clear();
        layoutData.addAll(layouts);
        notifyDataSetChanged();
    }

    public static class PuzzleViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout frame;
        public ImageView preview;

        public PuzzleViewHolder(View view) {
            super(view);
            frame = view.findViewById(R.id.puzzleItemFrame);
            preview = view.findViewById(R.id.puzzleItemPreview);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PuzzleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_puzzle_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PuzzleViewHolder viewHolder = (PuzzleViewHolder) holder;
        PuzzleLayout layout = layoutData.get(position);
        // A new 96 x 96 bitmap is drawn on every bind; previews are not cached.
        viewHolder.preview.setImageBitmap(preview(layout, 96));
        viewHolder.frame.setBackgroundColor(position == selectedIndex ? Color.parseColor("#FFC107") : Color.TRANSPARENT);
        viewHolder.itemView.setOnClickListener(new PuzzleItemClickListener(this, layout, position));
    }

    @Override
    public int getItemCount() {
        return layoutData.size();
    }

    /** The areas of the layout as grey cells on white, size x size pixels. */
    public static Bitmap preview(PuzzleLayout layout, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        float padding = layout.getPadding();
        // The padding is scaled to the preview so the gaps stay visible: 96 / 40 gives 2.4 px. The
        // area paths below are built while this padding is in place.
        layout.setPadding(size / 40f);
        RectF bounds = new RectF(0, 0, size, size);
        for (int i = 0; i < layout.getAreaCount(); i++) {
            canvas.drawPath(layout.getAreaPath(i, bounds), paint);
        }
        // The saved padding is put back, so the layout keeps the value it had before the preview
        // was made.
        layout.setPadding(padding);
        return bitmap;
    }
}
