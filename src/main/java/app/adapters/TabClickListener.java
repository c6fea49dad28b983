package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldavik.pixelshot.activities.CollageMakerActivity;

import app.callbacks.CollageTabSelectionListener;

/**
 * Opens one sticker tab: it shows the sticker panel, sets the title and moves the pager. The
 * adapter's listener must be a CollageTabSelectionListener, or the cast throws.
 */
public final class TabClickListener implements View.OnClickListener {
    public final int position;
    public final TabIconAdapter adapter;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
            CollageTabSelectionListener tabListener = (CollageTabSelectionListener) adapter.listener;
            CollageMakerActivity activity = tabListener.activity;
            ViewPager pager = tabListener.pager;
            RecyclerView.Adapter tabsAdapter = tabListener.adapter;

                activity.stickerLayoutPanel.setVisibility(View.VISIBLE);
                // position must be a valid index into stickerTabTitles; the tab adapter reports 13
                // items.
                activity.titleText.setText(activity.stickerTabTitles[position]);
                pager.setCurrentItem(position);

            tabsAdapter.notifyDataSetChanged();
    }

    public TabClickListener(TabIconAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
