/*
 * Links the collage activity, a ViewPager and a TabIconAdapter as one
 * TabIconAdapter.TabSelectionListener. All three references are fixed at construction.
 */
package app.callbacks;

import androidx.viewpager.widget.ViewPager;

import app.adapters.TabIconAdapter;

import com.aldavik.pixelshot.activities.CollageMakerActivity;

/**
 * Stores the activity, the pager and the tab adapter. Declares nothing beyond its constructor.
 */
public final class CollageTabSelectionListener implements TabIconAdapter.TabSelectionListener {
    public final CollageMakerActivity activity;
    public final ViewPager pager;
    public final TabIconAdapter adapter;

    /**
     * The parameter names differ from the fields: the pager argument fills pager and the adapter
     * argument fills adapter.
     */
    public CollageTabSelectionListener(CollageMakerActivity activity, ViewPager recentPagerSlidingTabStrip, TabIconAdapter collagePagerAdapter) {
        this.activity = activity;
        this.pager = recentPagerSlidingTabStrip;
        this.adapter = collagePagerAdapter;
    }
}
