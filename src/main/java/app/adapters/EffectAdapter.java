/*
 * Lists mosaic effect thumbnails and applies the tapped one to a MosaicFragment. The constructor
 * fills a fixed list of fifteen items: one blur, one mosaic and thirteen shader entries. bind
 * draws each thumbnail with Glide and shows a colored border only on selectedPosition. onClick
 * records the new selection and builds a blurred or pixelated background from the fragment's
 * sourceBitmap for the first two types. It then hands the item to the fragment's mosaicView and
 * rebinds every row so the border moves.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.pixelshot.photovideoeditor.R;

import java.util.ArrayList;
import java.util.List;

import app.editor.MosaicFragment;
import app.support.AppUtils;
import app.util.BitmapBlurUtils;

public class EffectAdapter extends RecyclerView.Adapter {

    public final EffectListener listener;
    /**
     * Starts at 0, so the blur item shows as selected before any tap; only onClick writes it.
     */
    public int selectedPosition;
    /**
     * Two dp converted to pixels; it is applied to every thumbnail, selected or not.
     */
    public final int borderWidth;
    public final Context context;

    public interface EffectListener {

    }

    /**
     * previewRes is 0 for the BLUR and MOSAIC items; only SHADER items carry a second drawable.
     */
    public final List<EffectItem> items = new ArrayList<>();

    public EffectAdapter(Context context, EffectListener listener) {
        this.context = context;
        this.listener = listener;
        borderWidth = AppUtils.dpToPx(context, 2);

        items.add(new EffectItem(R.drawable.blue_mosoic, 0, EffectType.BLUR));

        items.add(new EffectItem(R.drawable.mosaic_2, 0, EffectType.MOSAIC));

        items.add(new EffectItem(R.drawable.mosaic_7, R.drawable.mosaic_77, EffectType.SHADER));
        items.add(new EffectItem(R.drawable.mosaic_8, R.drawable.mosaic_88, EffectType.SHADER));
        items.add(new EffectItem(R.drawable.mosaic_9, R.drawable.mosaic_99, EffectType.SHADER));
        items.add(new EffectItem(R.drawable.mosaic_10, R.drawable.mosaic_1010, EffectType.SHADER));
        items.add(new EffectItem(R.drawable.mosaic_11, R.drawable.mosaic_1111, EffectType.SHADER));
        items.add(new EffectItem(R.drawable.mosaic_12, R.drawable.mosaic_1212, EffectType.SHADER));
        items.add(new EffectItem(R.drawable.mosaic_13, R.drawable.mosaic_1313, EffectType.SHADER));
        items.add(new EffectItem(R.drawable.mosaic_14, R.drawable.mosaic_1414, EffectType.SHADER));
        items.add(new EffectItem(R.drawable.mosaic_15, R.drawable.mosaic_1515, EffectType.SHADER));
        items.add(new EffectItem(R.drawable.mosaic_16, R.drawable.mosaic_1616, EffectType.SHADER));
        items.add(new EffectItem(R.drawable.mosaic_17, R.drawable.mosaic_1717, EffectType.SHADER));
        items.add(new EffectItem(R.drawable.mosaic_18, R.drawable.mosaic_1818, EffectType.SHADER));
        items.add(new EffectItem(R.drawable.mosaic_19, R.drawable.mosaic_1919, EffectType.SHADER));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((EffectViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EffectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mosic_view, parent, false));
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RoundedImageView image;

        public EffectViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.splash);
            itemView.setOnClickListener(this);
        }

        void bind(int position) {
            Glide.with(context).load(items.get(position).iconRes).into(image);
            if (selectedPosition == position) {
                image.setBorderColor(context.getResources().getColor(R.color.colorAccent));
                image.setBorderWidth(borderWidth);
            } else {
                // The unselected border keeps the same width with a transparent color, so
                // thumbnails keep their size when the selection moves.
                image.setBorderColor(Color.TRANSPARENT);
                image.setBorderWidth(borderWidth);
            }
        }

        @Override
        public void onClick(View v) {
            // A tap before the list is laid out again after the last change has no position yet
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            selectedPosition = getAdapterPosition();
            if (selectedPosition < items.size()) {
                EffectItem item = items.get(selectedPosition);
                // The listener must be a MosaicFragment; any other EffectListener throws
                // ClassCastException here on the first tap.
                MosaicFragment fragment = (MosaicFragment) listener;
                EffectType type = item.type;
                if (type == EffectType.BLUR) {
                    // The blurred copy replaces the fragment's background bitmap and is shown at
                    // once, while sourceBitmap is left as it was.
                    Bitmap bitmap = fragment.backgroundBitmap = BitmapBlurUtils.blur(fragment.sourceBitmap);
                    fragment.backgroundView.setImageBitmap(bitmap);
                } else if (type == EffectType.MOSAIC) {
                    Bitmap source = fragment.sourceBitmap;
                    int width = source.getWidth();
                    int height = source.getHeight();
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Partial cells at the edges still count: a 120px wide source gives ceil(2.4)
                    // = 3 columns at left 0, 50 and 100, and the last one is cut to right = 120
                    // below.
                    int columns = (int) Math.ceil(width / 50.0F);
                    int rows = (int) Math.ceil(height / 50.0F);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    // Fill each 50px cell with the color of its top-left pixel
                    for (int column = 0; column < columns; column++) {
                        for (int row = 0; row < rows; row++) {
                            int left = column * 50;
                            int top = row * 50;
                            int right = left + 50;
                            if (right > width) {
                                right = width;
                            }
                            int bottom = top + 50;
                            if (bottom > height) {
                                bottom = height;
                                height = bottom;
                            }
                            // left and top always fall inside the source, because the column and
                            // row counts come from the ceiling of size over 50, so the last cell
                            // starts below the width and height.
                            int pixel = source.getPixel(left, top);
                            Rect rect = new Rect(left, top, right, bottom);
                            paint.setColor(pixel);
                            canvas.drawRect(rect, paint);
                        }
                    }
                    canvas.save();
                    fragment.backgroundBitmap = bitmap;
                    fragment.backgroundView.setImageBitmap(bitmap);
                }
                // Runs for all three types; for SHADER it is the only effect of the tap, since no
                // background bitmap is built.
                fragment.mosaicView.setMosaicItem(item);
            }
            // Rebinds every row so both the old and the new selected thumbnail redraw their
            // borders.
            notifyDataSetChanged();
        }
    }

    public static class EffectItem {
        public int iconRes, previewRes;
        public EffectType type;

        public EffectItem(int iconRes, int previewRes, EffectType type) {
            this.iconRes = iconRes;
            this.type = type;
            this.previewRes = previewRes;
        }
    }

    public enum EffectType {BLUR, MOSAIC, SHADER}
}
