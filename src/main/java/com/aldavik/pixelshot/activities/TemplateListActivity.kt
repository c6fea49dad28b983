/*
 * Shows a vertical list of template categories. It reads them from a cache held on the app object,
 * or, when that is empty and the device is online, fetches an encrypted payload that is decrypted,
 * parsed with Gson and cached. Both paths keep only categories that have banners and then call
 * setupRecyclerView, which adds ad rows for non-premium users. The loader stays visible until the
 * list is built or an error arrives.
 */
package com.aldavik.pixelshot.activities

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldavik.pixelshot.PixelShotApp
import app.adapters.TemplateCategoryAdapter
import app.network.ApiClient
import com.aldavik.pixelshot.models.GetCatBackgroundResponse
import com.aldavik.pixelshot.models.GetBackgroundResponse
import com.aldavik.pixelshot.mvp.template.TemplateCallback
import com.aldavik.pixelshot.mvp.template.TemplateListPresenter
import com.aldavik.pixelshot.mvp.template.TemplateListView
import app.util.AesDecryptor
import app.util.FileUtils
import com.google.gson.Gson
import com.pixelshot.photovideoeditor.R
import java.util.Objects

class TemplateListActivity
    : AppCompatActivity(), View.OnClickListener, TemplateListView {

    // Set from the app's premium flag in onCreate; ad rows are inserted only while it is false.
    var adShown: Boolean? = false
    lateinit var presenter: TemplateListPresenter
    // Backing list given to the adapter; ad placeholder entries are inserted into it in place, so
    // it mixes real categories and ad rows.
    val categories = ArrayList<GetCatBackgroundResponse.Category>()
    lateinit var backButton: AppCompatImageView
    lateinit var recyclerView: RecyclerView
    lateinit var templateAdapter: TemplateCategoryAdapter
    lateinit var loaderLayout: LinearLayout

    override fun hasInternet():Boolean {
        return FileUtils.isNetworkAvailable(this@TemplateListActivity)
    }

    fun setupRecyclerView() {
        var pos = 3
        // Insert an ad placeholder item after every third category
        if (adShown == false && categories.size != 0) {
            // Starts at the last multiple of 3 below the size and walks backwards, so each
            // insertion never shifts a position still to be filled. For 7 categories it inserts at
            // 6 then 3, giving 9 rows with an ad after the third and sixth. For exactly 6, the
            // start drops to 3, so no ad ends the list; 3 or fewer categories get no ad.
            var currentPosition: Int = categories.size / pos * pos
            if (currentPosition == categories.size)
                currentPosition -= pos
            while (currentPosition > 0) {
                val category = GetCatBackgroundResponse.Category()
                category.type = getString(R.string.check_type_ad)
                categories.add(currentPosition, category)
                currentPosition -= pos
            }
        }

        templateAdapter = TemplateCategoryAdapter(this@TemplateListActivity, categories)
        recyclerView.layoutManager =
            LinearLayoutManager(this@TemplateListActivity, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = templateAdapter
        recyclerView.setHasFixedSize(true)
        recyclerView.setItemViewCacheSize(20)
        recyclerView.isDrawingCacheEnabled = true
        recyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        // The list replaces the loader only here, so both callers show the loader just before
        // calling.
        recyclerView.visibility = View.VISIBLE
        loaderLayout.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_templatelist)
        // Must be read before setupRecyclerView runs, since it decides whether ad rows are
        // inserted.
        adShown = PixelShotApp.getInstance().isPremium()
        backButton = findViewById(R.id.ivBack)
        backButton.setOnClickListener(this)
        presenter = TemplateListPresenter(this)
        recyclerView = findViewById(R.id.rvTemplate)
        loaderLayout = findViewById(R.id.llLoaderLayout)
        loaderLayout.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        val data = PixelShotApp.templateCategoryData
        // Data cached by an earlier fetch skips the network request entirely.
        if (data != null) {
            data.category?.let { list ->
                for (i in list.indices) {
                    val banners = list[i].banners
                    if (!banners.isNullOrEmpty())
                        categories.add(list[i])
                }
            }
            recyclerView.visibility = View.GONE
            loaderLayout.visibility = View.VISIBLE
            setupRecyclerView()
        } else if (FileUtils.isNetworkAvailable(this@TemplateListActivity)) {
            val view = presenter.view
            // Connectivity is checked again through the presenter's view; if that fails, no
            // request is sent and onRequestFinished is called instead.
            if (view != null && view.hasInternet()) {
                // Creates the shared client on first use and reuses it afterwards.
                if (ApiClient.instance == null) ApiClient.instance = ApiClient()
                val client = Objects.requireNonNull<ApiClient>(ApiClient.instance)
                client.api.getTemplate("2").enqueue(TemplateCallback(presenter))
            } else presenter.view?.onRequestFinished()
        } else
            Toast.makeText(
                this@TemplateListActivity, getString(R.string.no_internet_connection_turn_on_your_internet_connection_and_try_again),
                Toast.LENGTH_SHORT
            ).show()
    }

    override fun onTemplatesLoaded(response: GetBackgroundResponse) {
        // A false or missing flag leaves the loader showing and the list hidden.
        if (response.flag == true) {
            // The payload arrives as a string that is decrypted before parsing; a null payload
            // gives null JSON, which Gson turns into null data.
            val data = response.data?.let { AesDecryptor.decrypt("YOUR_DECRYPTION_KEY", it) }
            val templateData: GetCatBackgroundResponse.Data? = Gson().fromJson(data, GetCatBackgroundResponse.Data::class.java)

            if (templateData != null)
                // Caching here lets a later onCreate build the list without a request.
                PixelShotApp.templateCategoryData = templateData
            templateData?.category?.let { list ->
                for (i in list.indices) {
                    val banners = list[i].banners
                    // Only categories with at least one banner are shown, the same filter as the
                    // cached path in onCreate.
                    if (!banners.isNullOrEmpty())
                        categories.add(list[i])
                }
            }
            recyclerView.visibility = View.GONE
            loaderLayout.visibility = View.VISIBLE
            setupRecyclerView()
        }
    }

    override fun onRequestFinished() {

    }

    override fun onError(t: Throwable) {
        // The catalogue could not be had: the loader stops, with a message.
        loaderLayout.visibility = View.GONE
        Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show()
    }


}
