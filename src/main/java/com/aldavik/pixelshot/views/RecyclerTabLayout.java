/*
 * The pager's listener and the first call from setUpWithAdapter both go through select, which
 * writes the adapter's selectedPosition, redraws the tabs and scrolls only when the position
 * really changes. select reads adapter, which stays null until setUpWithAdapter has run, so that
 * call has to come before any page change.
 */
package com.aldavik.pixelshot.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * A horizontal strip of tabs for a ViewPager. The adapter draws the tabs; the strip keeps the
 * adapter's selectedPosition in step with the pager and scrolls the selected tab into view.
 */
public class RecyclerTabLayout extends RecyclerView {
    public TabLayoutAdapter adapter;
    /** How far (0..1) the pager must have scrolled towards the next page before that tab is selected. */
    public float positionThreshold = 0.6f;

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Without an item animator, the notifyDataSetChanged on each selection redraws the tabs
        // without a fade.
        setItemAnimator(null);
    }

    public void setPositionThreshold(float positionThreshold) {
        this.positionThreshold = positionThreshold;
    }

    public void setUpWithAdapter(TabLayoutAdapter tabLayoutAdapter) {
        adapter = tabLayoutAdapter;
        ViewPager pager = tabLayoutAdapter.pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // For example, with a threshold of 0.6, scrolling from page 2 at offset 0.7
                // selects tab 3, while at offset 0.5 it stays on tab 2.
                select(positionOffset > positionThreshold ? position + 1 : position);
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setAdapter(tabLayoutAdapter);
        // Marks the pager's current page straight away, without waiting for a scroll.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        if (adapter.selectedPosition != position) {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            // scrollToPosition scrolls only as far as needed to bring the tab into view.
            scrollToPosition(position);
        }
    }

    /**
     * Tabs for a ViewPager. selectedPosition is the tab drawn as selected.
     */
    public abstract static class TabLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ViewPager pager;
        /**
         * -1 matches no tab, so the first select always applies, even for page 0.
         */
        public int selectedPosition = -1;

        public TabLayoutAdapter(ViewPager viewPager) {
            this.pager = viewPager;
        }
    }
}
