/*
 * A full-screen dialog that places the picture on a square backdrop and hands the result back. The
 * caller sets bitmap, blurBitmap and instaSaveListener before the view is created, and colour taps
 * come back through BrushColorListener. On save, createSquare rebuilds the on-screen square at
 * full size from the blur, the photo view's background colour and padding, and the picture.
 */
package com.aldavik.pixelshot.features.insta;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavik.pixelshot.features.draw.BrushColorListener;
import com.aldavik.pixelshot.features.draw.ColorAdapter;
import com.pixelshot.photovideoeditor.R;

/**
 * Fit: the picture whole on a square, over its blurred self or, once a colour is picked, over that
 * colour with a small border. Save hands back the square at the picture's longer side.
 */
public class InstaDialog extends DialogFragment implements BrushColorListener {
    public interface InstaSaveListener {
        void onImageUpdated(Bitmap bitmap);
    }

    public Bitmap bitmap;
    public Bitmap blurBitmap;
    public InstaSaveListener instaSaveListener;
    /** The picture on the square; its background is the chosen colour, its padding the border. */
    public ImageView instagramPhoto;
    public ImageView blurView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained fragment keeps the bitmaps and the listener as fields across configuration
        // changes; none of them is put in the Bundle.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.insta_dialog, container, false);
        blurView = view.findViewById(R.id.blurView);
        blurView.setImageBitmap(blurBitmap);
        instagramPhoto = view.findViewById(R.id.instagramPhoto);
        instagramPhoto.setImageBitmap(bitmap);
        RecyclerView colors = view.findViewById(R.id.rvColor);
        colors.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        colors.setAdapter(new ColorAdapter(getContext(), this));
        view.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.imgSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // createSquare runs before dismiss, so it reads the views as the user left them.
                instaSaveListener.onImageUpdated(createSquare());
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // MATCH_PARENT in both directions plus a black window background makes the dialog
            // cover the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    /**
     * The square as shown, at the picture's longer side: the blur (cropped to the square) or the
     * colour, and the picture fitted inside the border.
     */
    public Bitmap createSquare() {
        int size = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The larger ratio makes the blur cover the square, and the overflow is cropped. Example:
        // a 400x200 blur on a 1000 square scales by 5 to 2000x1000 and is drawn from x -500 to
        // 1500.
        float blurScale = Math.max(size / (float) blurBitmap.getWidth(), size / (float) blurBitmap.getHeight());
        float blurWidth = blurBitmap.getWidth() * blurScale;
        float blurHeight = blurBitmap.getHeight() * blurScale;
        canvas.drawBitmap(blurBitmap, null, new RectF((size - blurWidth) / 2, (size - blurHeight) / 2, (size + blurWidth) / 2, (size + blurHeight) / 2), paint);
        Drawable background = instagramPhoto.getBackground();
        // A picked colour paints over the whole blur; with any other kind of background the blur
        // stays visible.
        if (background instanceof ColorDrawable) {
            canvas.drawColor(((ColorDrawable) background).getColor());
        }
        // The view's width stands for the square's side; the minimum of 1 keeps a view that has
        // not been laid out from causing a division by zero.
        float viewSize = Math.max(1, instagramPhoto.getWidth());
        // Converts the border from view pixels to output pixels. Example: 20 px of padding on a
        // 500 px view with a 2000 px picture gives 80 px.
        float padding = instagramPhoto.getPaddingLeft() * size / viewSize;
        float inner = size - 2 * padding;
        // Fits the whole picture inside the border without cropping, centred on the square.
        float scale = Math.min(inner / bitmap.getWidth(), inner / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        canvas.drawBitmap(bitmap, null, new RectF((size - width) / 2, (size - height) / 2, (size + width) / 2, (size + height) / 2), paint);
        return result;
    }
}
