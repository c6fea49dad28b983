package app.callbacks;

import androidx.viewpager.widget.ViewPager;

import app.adapters.TabIconAdapter;

import com.aldavik.pixelshot.activities.CollageMakerActivity;

/**
 * Stores the activity, the pager and the tab adapter. Declares nothing beyond its constructor.
 */
public final class CollagePagerListener implements TabIconAdapter.TabSelectionListener {
    public final CollageMakerActivity activity;
    public final ViewPager pager;
    public final TabIconAdapter adapter;

    public CollagePagerListener(CollageMakerActivity activity, ViewPager recentPagerSlidingTabStrip, TabIconAdapter collagePagerAdapter) {
        this.activity = activity;
        this.pager = recentPagerSlidingTabStrip;
        this.adapter = collagePagerAdapter;
    }
}
