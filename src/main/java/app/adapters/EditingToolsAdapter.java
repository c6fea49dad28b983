/*
 * Lists editing tools as rows with an icon and a label, and holds a ToolSelectionListener that
 * takes the EditMode of a tool. The constructor chosen fixes the tool set: one argument builds
 * seven tools starting with Layout, and five arguments build eleven tools starting with Crop. Each
 * ToolViewHolder attaches its click listener when it is created, so binding only sets the text and
 * the icon. Item count and bind order both come from the tools list.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.editor.tools.EditMode;
import com.pixelshot.photovideoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class EditingToolsAdapter extends RecyclerView.Adapter {
    public final ToolSelectionListener listener;
    /**
     * Display order equals add order in the constructor, so RecyclerView position i shows
     * tools.get(i).
     */
    public final List<ToolItem> tools = new ArrayList();

    public interface ToolSelectionListener {
        void onToolSelected(EditMode editMode);
    }

    /**
     * Data for one row: the display label, a drawable resource id, and the mode the row stands
     * for.
     */
    public static class ToolItem {
        public String label;
        public int iconRes;
        public EditMode type;

        public ToolItem(String label, int iconRes, EditMode editMode) {
            this.label = label;
            this.iconRes = iconRes;
            this.type = editMode;
        }
    }

    public class ToolViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives code that holds only this holder a direct path to the enclosing adapter's tools
         * and listener.
         */
        public final EditingToolsAdapter adapter = EditingToolsAdapter.this;
        public ImageView icon;
        public TextView label;
        public ConstraintLayout wrapper;

        public ToolViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.imgToolIcon);
            this.label = (TextView) view.findViewById(R.id.txtTool);
            ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.wrapTool);
            this.wrapper = constraintLayout;
            // The listener is attached once per holder, not once per bind, and it receives only
            // this holder. Any tool lookup at click time therefore goes through the holder, which
            // stays correct after recycling.
            constraintLayout.setOnClickListener(new EditingToolClickListener(this));
        }

    }


    public EditingToolsAdapter(ToolSelectionListener toolSelectionListener) {
        this.listener = toolSelectionListener;
        // Seven tools in display order. Filter, Sticker and Text also appear in the other set with
        // the same icons.
        this.tools.add(new ToolItem("Layout", R.drawable.ic_collage, EditMode.LAYOUT));
        this.tools.add(new ToolItem("Border", R.drawable.ic_border, EditMode.BORDER));
        this.tools.add(new ToolItem("Ratio", R.drawable.ic_insta, EditMode.RATIO));
        this.tools.add(new ToolItem("Filter", R.drawable.ic_filter, EditMode.FILTER));
        this.tools.add(new ToolItem("Sticker", R.drawable.ic_sticker, EditMode.STICKER));
        this.tools.add(new ToolItem("Text", R.drawable.ic_text, EditMode.TEXT));
        this.tools.add(new ToolItem("Bg", R.drawable.background_icon, EditMode.BACKGROUND));
    }

    // The flags only select this single-photo tool set; their values are not read
    public EditingToolsAdapter(ToolSelectionListener toolSelectionListener, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag) {
        // Eleven tools. Fit uses the ic_insta icon that Ratio uses in the other set.
        this.listener = toolSelectionListener;
        this.tools.add(new ToolItem("Crop", R.drawable.ic_crop, EditMode.CROP));
        this.tools.add(new ToolItem("Adjust", R.drawable.ic_adjust_two, EditMode.ADJUST));
        this.tools.add(new ToolItem("Filter", R.drawable.ic_filter, EditMode.FILTER));
        this.tools.add(new ToolItem("Overlay", R.drawable.ic_overlay, EditMode.OVERLAY));
        this.tools.add(new ToolItem("Sticker", R.drawable.ic_sticker, EditMode.STICKER));
        this.tools.add(new ToolItem("Text", R.drawable.ic_text, EditMode.TEXT));
        this.tools.add(new ToolItem("Fit", R.drawable.ic_insta, EditMode.FIT));
        this.tools.add(new ToolItem("Blur", R.drawable.ic_blur, EditMode.BLUR));
        this.tools.add(new ToolItem("Splash", R.drawable.ic_splash, EditMode.SPLASH));
        this.tools.add(new ToolItem("Mosaic", R.drawable.ic_mosaic, EditMode.MOSAIC));
        this.tools.add(new ToolItem("Beauty", R.drawable.ic_beauty, EditMode.BEAUTY));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated without attaching, because RecyclerView adds it to the parent
        // itself.
        return new ToolViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_editing_tools, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ToolViewHolder toolViewHolder = (ToolViewHolder) viewHolder;
        // No bounds check is needed, because RecyclerView passes only positions below
        // getItemCount, which is tools.size().
        ToolItem toolItem = this.tools.get(position);
        toolViewHolder.label.setText(toolItem.label);
        toolViewHolder.icon.setImageResource(toolItem.iconRes);
    }

    @Override
    public int getItemCount() {
        return this.tools.size();
    }
}
