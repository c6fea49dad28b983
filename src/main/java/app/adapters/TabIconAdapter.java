/*
 * Supplies the 13 fixed icon tabs of a RecyclerTabLayout linked to a ViewPager. Each bind resets
 * the tab frame to white, picks a drawable by position and marks the tab selected only when its
 * position equals the base adapter's selectedPosition. Taps go through TabClickListener, which
 * reads this adapter's listener field and casts it to CollageTabSelectionListener to show the
 * sticker panel, set the title and move the pager.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldavik.pixelshot.views.RecyclerTabLayout;
import com.pixelshot.photovideoeditor.R;

public class TabIconAdapter extends RecyclerTabLayout.TabLayoutAdapter {
    public final Context context;
    /**
     * Must be set to a CollageTabSelectionListener before any tab is tapped, since
     * TabClickListener casts it without a check.
     */
    public TabSelectionListener listener;

    public static class TabIconViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public FrameLayout frame;

        public TabIconViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.image);
            frame=view.findViewById(R.id.frame_main);
        }
    }

    public interface TabSelectionListener {
    }

    /**
     * The pager goes to the base adapter, which keeps selectedPosition in step with it.
     */
    public TabIconAdapter(ViewPager viewPager,Context context) {
        super(viewPager);
        this.context=context;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 13 to match switch cases 0 to 12; TabClickListener also indexes
        // the activity's stickerTabTitles by the same position.
        return 13;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabIconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.top_tab_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TabIconViewHolder iconHolder = (TabIconViewHolder) holder;
        // The frame is reset to white on each bind so a recycled tab does not keep an earlier
        // color.
        iconHolder.frame.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        // There is no default case, so a position outside 0 to 12 would keep whatever drawable the
        // recycled view last had.
        switch (position) {
            case 0:
                iconHolder.icon.setImageDrawable(context.getDrawable(R.drawable.cat));
                break;
            case 1:
                iconHolder.icon.setImageDrawable(context.getDrawable(R.drawable.cheek));
                break;
            case 2:
                iconHolder.icon.setImageDrawable(context.getDrawable(R.drawable.diadem));
                break;
            case 3:
                iconHolder.icon.setImageDrawable(context.getDrawable(R.drawable.emoij));
                break;
            case 4:
                iconHolder.icon.setImageDrawable(context.getDrawable(R.drawable.eye));
                break;
            case 5:
                iconHolder.icon.setImageDrawable(context.getDrawable(R.drawable.giddy));
                break;
            case 6:
                iconHolder.icon.setImageDrawable(context.getDrawable(R.drawable.glasses));
                break;
            case 7:
                iconHolder.icon.setImageDrawable(context.getDrawable(R.drawable.heard));
                break;
            case 8:
                iconHolder.icon.setImageDrawable(context.getDrawable(R.drawable.muscle));
                break;
            case 9:
                iconHolder.icon.setImageDrawable(context.getDrawable(R.drawable.other));
                break;
            case 10:
                iconHolder.icon.setImageDrawable(context.getDrawable(R.drawable.tatoo));
                break;
            case 11:
                iconHolder.icon.setImageDrawable(context.getDrawable(R.drawable.text));
                break;
            case 12:
                iconHolder.icon.setImageDrawable(context.getDrawable(R.drawable.tie));
                break;

        }

        // Selection is set to true or false on every bind, so exactly the tab at selectedPosition
        // appears chosen even in recycled views.
        iconHolder.icon.setSelected(position == this.selectedPosition);
        // The click target is the frame, not the icon, and the listener keeps the position from
        // this bind.
        iconHolder.frame.setOnClickListener(new TabClickListener(this, position));
    }
}
