/*
 * Lists brightness, contrast, saturation and exposure as AdjustModels, each with an index that is
 * its own placeholder, {0} to {3}, in FILTER_CONFIG_TEMPLATE. The row at selectedFilterIndex is
 * marked as selected. Taps go to AdjustItemClickListener, which reaches the adapter through the
 * adapter field of the holder it was built with.
 */
package com.aldavik.pixelshot.features.adjust;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pixelshot.photovideoeditor.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.adjust.AdjustItemClickListener;

/**
 * The four adjustments. Each one is the filter at its own index in FILTER_CONFIG_TEMPLATE, whose
 * value the level slider moves between minValue and maxValue, with originValue (no change) in
 * the middle.
 */
public class AdjustAdapter extends RecyclerView.Adapter {
    /**
     * Placeholders in MessageFormat style; all four stay in one string, so every adjustment is
     * always applied together with the others.
     */
    public final String FILTER_CONFIG_TEMPLATE = "@adjust brightness {0} @adjust contrast {1} @adjust saturation {2} @adjust exposure {3}";
    public final Context context;
    public final AdjustListener adjustListener;
    public final List<AdjustModel> lstAdjusts = new ArrayList<>();
    public int selectedFilterIndex = 0;

    public static class AdjustModel {
        public int index;
        public String name;
        public int icon;
        /**
         * In each of the four models, originValue sits exactly halfway between minValue and
         * maxValue, e.g. contrast 0.5, 1.0, 1.5, which matches the slider starting at 0.5.
         */
        public float minValue;
        public float originValue;
        public float maxValue;
        /** The value given to the filter. */
        public float intensity;
        /** The slider position, 0 to 1; 0.5 is originValue. */
        public float sliderIntensity;

        public AdjustModel(int index, String name, int icon, float minValue, float originValue, float maxValue) {
            this.index = index;
            this.name = name;
            this.icon = icon;
            this.minValue = minValue;
            this.originValue = originValue;
            this.maxValue = maxValue;
            // A new model starts unchanged: filter value at originValue, slider in the middle.
            this.intensity = originValue;
            this.sliderIntensity = 0.5f;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets the click listener, given only this holder, reach the adapter's list and selection.
         */
        public final AdjustAdapter adapter = AdjustAdapter.this;
        public ImageView icon;
        public TextView name;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.imgAdjust);
            name = view.findViewById(R.id.txtAdjust);
            view.setOnClickListener(new AdjustItemClickListener(this));
        }
    }

    public AdjustAdapter(Context context, AdjustListener adjustListener) {
        this.context = context;
        // Each model's index equals both its list position and its placeholder number, so this
        // order must match the template.
        this.adjustListener = adjustListener;
        lstAdjusts.add(new AdjustModel(0, "Brightness", R.drawable.ic_brightness, -0.5f, 0.0f, 0.5f));
        lstAdjusts.add(new AdjustModel(1, "Contrast", R.drawable.ic_contrast, 0.5f, 1.0f, 1.5f));
        lstAdjusts.add(new AdjustModel(2, "Saturation", R.drawable.ic_saturation, 0.0f, 1.0f, 2.0f));
        lstAdjusts.add(new AdjustModel(3, "Exposure", R.drawable.ic_exposure, -1.0f, 0.0f, 1.0f));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_adjust, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        AdjustModel model = lstAdjusts.get(position);
        viewHolder.name.setText(model.name);
        viewHolder.icon.setImageResource(model.icon);
        // Selected state and text colour are set on every bind, so a recycled row drops an old
        // highlight.
        viewHolder.itemView.setSelected(position == selectedFilterIndex);
        viewHolder.name.setTextColor(context.getResources().getColor(position == selectedFilterIndex ? R.color.colorAccent : R.color.colorWhite));
    }

    @Override
    public int getItemCount() {
        return lstAdjusts.size();
    }
}
