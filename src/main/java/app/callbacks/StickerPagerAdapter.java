/*
 * Supplies the sticker category pages for the photo editor's pager. For each of the 13 positions,
 * instantiateItem inflates a page holding a four-column RecyclerView and gives it a StickerAdapter
 * over that category's list from AppUtils. It then adds the page to the container and returns the
 * page view itself as the page's key. isViewFromObject relies on that key being the view, and
 * destroyItem removes the same view when the pager drops the page.
 */
package app.callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldavik.pixelshot.activities.PhotoEditPixelShotActivity;
import com.pixelshot.photovideoeditor.R;

import app.adapters.StickerAdapter;
import app.support.AppUtils;

public class StickerPagerAdapter extends PagerAdapter {
    public final PhotoEditPixelShotActivity activity;

    @Override
    public int getCount() {
        // This count has to match the switch cases 0 to 12 in instantiateItem. A position without
        // a case would produce a grid with no adapter.
        return 13;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Because the key is the page view itself, a view matches only its own key.
        return view.equals(obj);
    }

    public StickerPagerAdapter(PhotoEditPixelShotActivity photoEditPixelShotActivity) {
        this.activity = photoEditPixelShotActivity;
    }

    /**
     * This is the View-based overload; PagerAdapter's ViewGroup version calls it by default. The
     * cast assumes the container is a ViewPager.
     */
    @Override
    public void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView((View) obj);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // The page is inflated with a null parent and attachToRoot false, so it is attached by
        // hand below.
        View inflate = LayoutInflater.from(this.activity.getBaseContext()).inflate(R.layout.sticker_items, (ViewGroup) null, false);
        RecyclerView recyclerView = inflate.findViewById(R.id.rv);
        // A fixed size lets the grid skip re-measuring itself when its items change.
        recyclerView.setHasFixedSize(true);
        // Each grid row holds four stickers.
        recyclerView.setLayoutManager(new GridLayoutManager(this.activity.getApplicationContext(), 4));
        // Each position picks one category list and also passes that position to StickerAdapter.
        // For example, page 3 gets the emoji stickers with index 3.
        switch (i) {
            case 0:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), AppUtils.getCatStickers(), 0, this.activity));
                break;
            case 1:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), AppUtils.getCheekStickers(), 1, this.activity));
                break;
            case 2:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), AppUtils.getDiademStickers(), 2, this.activity));
                break;
            case 3:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), AppUtils.getEmojiStickers(), 3, this.activity));
                break;
            case 4:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), AppUtils.getEyeStickers(), 4, this.activity));
                break;
            case 5:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), AppUtils.getGiddyStickers(), 5, this.activity));
                break;
            case 6:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), AppUtils.getGlassesStickers(), 6, this.activity));
                break;
            case 7:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), AppUtils.getHeardStickers(), 7, this.activity));
                break;
            case 8:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), AppUtils.getMuscleStickers(), 8, this.activity));
                break;
            case 9:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), AppUtils.getOtherStickers(), 9, this.activity));
                break;
            case 10:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), AppUtils.getStarStickers(), 10, this.activity));
                break;
            case 11:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), AppUtils.getTextStickers(), 11, this.activity));
                break;
            case 12:
                recyclerView.setAdapter(new StickerAdapter(this.activity.getApplicationContext(), AppUtils.getTieStickers(), 12, this.activity));
                break;
        }
        // The page has to be added to the container before it is returned, or the pager has
        // nothing to show.
        viewGroup.addView(inflate);
        return inflate;
    }
}
