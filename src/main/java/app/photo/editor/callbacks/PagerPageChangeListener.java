package app.photo.editor.callbacks;

import androidx.viewpager.widget.ViewPager;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;

/**
 * Page changes of the sticker pager. The tabs follow the pager through RecyclerTabLayout, so
 * nothing is done here.
 */
public final class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    public final PhotoEditPixelShotActivity activity;

    public PagerPageChangeListener(PhotoEditPixelShotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
