/*
 * Pages the background categories in a ViewPager, where each page is a horizontal list of one
 * category's banners. A page is built fresh in instantiateItem and removed in destroyItem. The
 * page count and the titles come from the same categories list, so page indexes stay tied to that
 * list's order.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.aldavik.pixelshot.activities.BackgroundEditorActivity
import com.aldavik.pixelshot.models.GetCatBackgroundResponse
import com.pixelshot.photovideoeditor.R
import java.util.ArrayList
import java.util.Locale

class BackgroundCategoryPagerAdapter(
    val context: Context,
    val categories: ArrayList<GetCatBackgroundResponse.Category>
) : PagerAdapter() {
    /**
     * Removes the page view that instantiateItem returned as its key. The container is cast to
     * ViewPager.
     */
    override fun destroyItem(view: View, i: Int, obj: Any) {
        (view as ViewPager).removeView(obj as View)
    }

    override fun getCount(): Int {
        return categories.size
    }

    /**
     * The first letter is uppercased and the rest lowercased in the device locale, e.g. "NATURE"
     * becomes "Nature".
     */
    override fun getPageTitle(i: Int): CharSequence {
        val data =
            (categories[i].name?.substring(0, 1)?.uppercase(Locale.getDefault()) + categories[i].name?.substring(
                1
            )?.lowercase(
                Locale.getDefault()
            ))
        return (data)
    }

    /**
     * The context must be a BackgroundEditorActivity, since it is cast for the inner banner
     * adapter.
     */
    override fun instantiateItem(viewGroup: ViewGroup, i: Int): Any {
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.adapter_backgroundslider_inside, viewGroup, false)
        val bannerList = inflate.findViewById<RecyclerView>(R.id.rvTemplateSlider)
        // A fixed size tells RecyclerView that item changes don't resize the list itself. The
        // layout manager makes the rows scroll sideways.
        bannerList.setHasFixedSize(true)
        bannerList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Each page gets its own adapter over that category's banners. The same context is passed
        // twice, once as a Context and once cast to the activity.
        bannerList.adapter =
            BackgroundEditSliderAdapter(
                context,
                categories[i].banners,
                context as BackgroundEditorActivity
            )
        // The page is added to the container before it is returned, because the same view serves
        // as the page's key.
        viewGroup.addView(inflate)
        // The page view is also the key object, which isViewFromObject and destroyItem rely on.
        return inflate
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
