/*
 * Shows the background catalogue as tabs, one page per category, each page a two-column grid of
 * banners. When PixelShotApp.catalogData is already cached, the categories come from there.
 * Otherwise onCreate requests them through ApiClient with a BackgroundListCallback bound to the
 * presenter, and the reply reaches onBackgroundsLoaded, which decrypts it, parses it and fills the
 * cache. Both paths keep only categories that have at least one banner and append them to
 * categories. They then reveal the pager and call setupViewPager, which must run after the list is
 * filled because the pager adapter reads it directly.
 */
package com.aldavik.pixelshot.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.annotation.NonNull
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.aldavik.pixelshot.PixelShotApp
import com.aldavik.pixelshot.models.GetBackgroundResponse
import com.aldavik.pixelshot.models.GetCatBackgroundResponse.Banner
import com.aldavik.pixelshot.models.GetCatBackgroundResponse.Category
import com.aldavik.pixelshot.models.GetCatBackgroundResponse.Data
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import app.adapters.BackgroundAdapter
import app.network.ApiClient
import com.photo.editor.mvp.background.BackgroundListCallback
import com.photo.editor.mvp.background.BackgroundListPresenter
import com.photo.editor.mvp.background.BackgroundListView
import app.util.AesDecryptor
import app.util.FileUtils
import com.pixelshot.photovideoeditor.R

import java.util.Locale

class BackgroundListActivity : AppCompatActivity(), View.OnClickListener, BackgroundListView {
    private var presenter: BackgroundListPresenter? = null
    private lateinit var loaderLayout: LinearLayout
    private lateinit var backButton: AppCompatImageView
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager

    private var categories = ArrayList<Category>()
    /**
     * Set from PixelShotApp.isPremium() in onCreate; instantiateItem inserts ad placeholders only
     * when it is false.
     */
    private var adsEnabled: Boolean? = false

    fun setupViewPager() {
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return categories.size
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // Capitalises the first letter and lowercases the rest, so "sUMMER" becomes
                // "Summer".
                return categories[position].name?.substring(0, 1)
                    ?.uppercase(Locale.getDefault()) + categories[position].name?.substring(1)
                    ?.lowercase(Locale.getDefault())
            }

            @NonNull
            override fun instantiateItem(@NonNull container: ViewGroup, position: Int): Any {
                val view = LayoutInflater.from(baseContext)
                    .inflate(R.layout.adapter_backgroundlist, container, false)
                val recyclerView = view.findViewById<RecyclerView>(R.id.rvBackgroundSlider)
                val pageBanners = ArrayList<Banner>()
                categories[position].banners?.let { pageBanners.addAll(it) }

                // Placeholders go in from the highest index down, so each insertion point still
                // counts original banners. The result is one ad after every five banners and never
                // one at the end. With 12 banners, i starts at 10: an ad goes in at 10, then at 5,
                // then i reaches 0, leaving 14 items with ads at indices 5 and 11. With exactly 10
                // banners, i drops from 10 to 5, so one ad is added; with fewer than 6, none are.
                if (adsEnabled == false) {
                    var i = (pageBanners.size / 5) * 5

                    if (i == pageBanners.size) i -= 5
                    while (i > 0) {
                        val banner = Banner()
                        // A placeholder is just a Banner whose type is the ad marker string;
                        // BackgroundAdapter receives it in the same list as the real banners.
                        banner.type = getString(R.string.check_type_ad)
                        pageBanners.add(i, banner)
                        i -= 5
                    }
                }
                recyclerView.setHasFixedSize(true)
                // Two columns, vertical, not reversed.
                recyclerView.layoutManager = GridLayoutManager(baseContext, 2, GridLayoutManager.VERTICAL, false)
                recyclerView.adapter = BackgroundAdapter(this@BackgroundListActivity, pageBanners, categories)
                // The inflated page is added to the container and returned as its own key;
                // isViewFromObject compares that key by identity and destroyItem removes it.
                container.addView(view)
                return view
            }

            override fun destroyItem(@NonNull container: View, position: Int, @NonNull `object`: Any) {
                (container as ViewPager).removeView(`object` as View)
            }
        }
        tabLayout.setupWithViewPager(viewPager)
        val tabs: LinearLayout = tabLayout.getChildAt(0) as LinearLayout
        for (i in 0 until tabs.childCount) {
            tabs.getChildAt(i).setOnLongClickListener { true }
        }
    }

    override fun isInternetAvailable(): Boolean {
        return FileUtils.isNetworkAvailable(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backgroundlist)
        adsEnabled = PixelShotApp.getInstance().isPremium()
        backButton = findViewById(R.id.ivBack)

        backButton.setOnClickListener(this)
        loaderLayout = findViewById(R.id.llLoaderLayout)
        presenter = BackgroundListPresenter(this)
        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)
        viewPager.offscreenPageLimit = viewPager.childCount

        // Pager and tabs stay hidden, with the loader showing, until one of the two data paths
        // below reveals them.
        viewPager.visibility = View.GONE
        tabLayout.visibility = View.GONE
        loaderLayout.visibility = View.VISIBLE
        val catalogData = PixelShotApp.catalogData
        // A catalogue cached by an earlier load means no request is made and the pager is built at
        // once.
        if (catalogData != null) {
            if (catalogData.category != null) {
                for (i in catalogData.category!!.indices) {
                    val bannerWallPaperList = catalogData.category?.get(i)?.banners
                    if (bannerWallPaperList != null && bannerWallPaperList.isNotEmpty())
                        categories.add(catalogData.category!![i])
                }
            }
            loaderLayout.visibility = View.GONE
            tabLayout.visibility = View.VISIBLE
            viewPager.visibility = View.VISIBLE
            setupViewPager()
        } else {
            // Connectivity is checked here and again through the presenter's view; if that second
            // check fails, onRequestFinished is called instead of making a request.
            if (FileUtils.isNetworkAvailable(this)) {
                val listPresenter = presenter
                if (listPresenter != null) {
                    val presenterView = listPresenter.view
                    if (presenterView != null && presenterView.isInternetAvailable()) {
                        // The result is delivered back through the presenter's callback.
                        if (ApiClient.instance == null) {
                            ApiClient.instance = ApiClient()
                        }
                        val apiClient = ApiClient.instance as ApiClient
                        apiClient.api.getTemplateBackground("3")
                            .enqueue(BackgroundListCallback(listPresenter))
                    } else {
                        listPresenter.view?.onRequestFinished()
                    }
                }
            } else Toast.makeText(
                this,
                getString(R.string.no_internet_connection_turn_on_your_internet_connection_and_try_again),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Only a reply with flag == true is handled; any other value leaves the loader showing and the
     * pager hidden. When data is null, decryptedString is null and Gson returns null for it. The
     * cache is then left unchanged, and the pager is shown with whatever categories already holds.
     */
    override fun onBackgroundsLoaded(getBackgroundResponse: GetBackgroundResponse) {
        if (getBackgroundResponse.flag == true) {
            val decryptedString = getBackgroundResponse.data?.let {
                AesDecryptor.decrypt("YOUR_DECRYPTION_KEY", it)
            }
            val catalogData: Data? =
                Gson().fromJson(decryptedString, Data::class.java)

            if (catalogData != null) {
                // Once the result is cached here, a later onCreate takes the cached path with no
                // network call.
                PixelShotApp.catalogData = catalogData

                catalogData.category?.let {
                    for (i in it.indices) {
                        val bannerWallPaperList = it[i].banners
                        if (bannerWallPaperList != null && bannerWallPaperList.isNotEmpty()) categories.add(
                            it[i]
                        )
                    }
                }

            }
            loaderLayout.visibility = View.GONE
            tabLayout.visibility = View.VISIBLE
            viewPager.visibility = View.VISIBLE
            setupViewPager()
        }
    }

    /**
     * Does nothing, so the loader and the hidden pager are left as they are.
     */
    override fun onRequestFinished() {

    }

    override fun onRequestFailed(t: Throwable) {
        // The catalogue could not be had: the loader stops, with a message.
        loaderLayout.visibility = View.GONE
        Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show()
    }
}
