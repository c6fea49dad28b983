/*
 * Shows the photo editor's tool strip of twelve fixed entries, each pairing a label and icon with
 * an EditMode. Binding only fills in the text and icon. Taps are not handled in the adapter but by
 * a ToolClickListener that each ToolViewHolder creates for itself, passing in the holder.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pixelshot.photovideoeditor.R;

import java.util.ArrayList;
import java.util.List;

import app.photo.editor.tools.EditMode;

public class ToolAdapter extends RecyclerView.Adapter {

    public ToolListener listener;
    /**
     * List order is display order, and getItemCount reads its size, so adding or removing an entry
     * here changes the strip with no other edit in this adapter.
     */
    public List<ToolItem> tools = new ArrayList<>();
    public ToolAdapter(ToolListener listener) {
        this.listener = listener;
        // Labels are literal strings rather than string resources, so they read the same in every
        // locale.
        tools.add(new ToolItem("Change", R.drawable.ic_background_tool, EditMode.REPLACE));
        tools.add(new ToolItem("Crop", R.drawable.ic_crop, EditMode.CROP));
        tools.add(new ToolItem("Filter", R.drawable.ic_filter, EditMode.FILTER));
        tools.add(new ToolItem("Rotate", R.drawable.rotate_white, EditMode.ROTATE));
        tools.add(new ToolItem("H Flip", R.drawable.h_flip, EditMode.H_FLIP));
        tools.add(new ToolItem("V Flip", R.drawable.v_flip, EditMode.V_FLIP));
        tools.add(new ToolItem("Overlay", R.drawable.ic_overlay, EditMode.OVERLAY));
        tools.add(new ToolItem("Blur", R.drawable.ic_blur, EditMode.BLUR));
        tools.add(new ToolItem("Splash", R.drawable.ic_splash, EditMode.SPLASH));
        tools.add(new ToolItem("Doodle", R.drawable.ic_doodle, EditMode.DOODLE));
        tools.add(new ToolItem("Mosaic", R.drawable.ic_mosaic, EditMode.MOSAIC));
        tools.add(new ToolItem("Beauty", R.drawable.ic_beauty, EditMode.BEAUTY));
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ToolViewHolder toolViewHolder = (ToolViewHolder) holder;
        ToolItem toolItem = tools.get(position);
        toolViewHolder.label.setText(toolItem.label);
        // Each bind sets both fields, so a recycled holder never keeps the previous tool's label
        // or icon.
        toolViewHolder.icon.setImageResource(toolItem.iconRes);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ToolViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_piece_tools, parent, false));
    }

    public class ToolViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;
        /**
         * Gives code holding only a holder a path back to this adapter, and through it to tools
         * and listener.
         */
        public final ToolAdapter adapter = ToolAdapter.this;

        public ToolViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgToolIcon);
            label = itemView.findViewById(R.id.txtTool);
            // Clicks go to ToolClickListener, which is given this holder rather than a
            // position.
            itemView.setOnClickListener(new ToolClickListener(this));
        }

    }

    public static class ToolItem {
        public String label;
        public int iconRes;
        /**
         * The EditMode this tool stands for; binding never reads it, so it matters only to code
         * that acts on a tap.
         */
        public EditMode type;

        public ToolItem(String label, int iconRes, EditMode type) {
            this.label = label;
            this.iconRes = iconRes;
            this.type = type;
        }
    }

    public interface ToolListener {

    }

}
