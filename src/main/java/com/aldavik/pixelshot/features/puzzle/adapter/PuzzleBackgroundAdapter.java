/*
 * Shows the background choices as a row of squares and marks the chosen one. A tap stores its
 * position in selectedIndex and passes the square's SquareView to the listener. It then rebinds
 * every row, so only the new choice shows its marker.
 */
package com.aldavik.pixelshot.features.puzzle.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pixelshot.photovideoeditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The backgrounds offered for the collage: colours, pictures and the blurred collage picture. A
 * tap hands the chosen square to the listener.
 */
public class PuzzleBackgroundAdapter extends RecyclerView.Adapter {
    public final List<SquareView> squareViews = new ArrayList<>();
    public final BackgroundChangeListener listener;
    /**
     * -1 means no square is marked until the first tap.
     */
    public int selectedIndex = -1;

    public interface BackgroundChangeListener {
        void onBackgroundSelected(SquareView squareView);
    }

    /** One background: a ColorDrawable, a picture, or (isBlur) the picture to blur. */
    public static class SquareView {
        public Drawable drawable;
        public boolean isBlur;

        public SquareView(Drawable drawable, boolean isBlur) {
            this.drawable = drawable;
            this.isBlur = isBlur;
        }
    }

    public PuzzleBackgroundAdapter(List<SquareView> squareViews, BackgroundChangeListener listener) {
        // The given list is copied into the adapter's own list; the caller's list is not kept.
        this.squareViews.addAll(squareViews);
        this.listener = listener;
    }

    public static class SquareViewHolder extends RecyclerView.ViewHolder {
        public ImageView square;
        public View selected;

        public SquareViewHolder(View view) {
            super(view);
            square = view.findViewById(R.id.backgroundSquare);
            selected = view.findViewById(R.id.backgroundSelected);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SquareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_puzzle_background, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SquareViewHolder viewHolder = (SquareViewHolder) holder;
        final SquareView squareView = squareViews.get(position);
        viewHolder.square.setImageDrawable(squareView.drawable);
        viewHolder.selected.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = position;
                // listener is called without a null check, so the constructor must be given one.
                listener.onBackgroundSelected(squareView);
                // Rebinding every row hides the marker on the old choice and shows it on the new
                // one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return squareViews.size();
    }
}
