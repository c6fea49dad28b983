/*
 * Shows a template editor in which the image at the saveManualErase path sits between a background
 * and a foreground layer, read as bg.png and layer.png from a template folder. Categories arrive
 * as JSON in the templateData extra and fill a ViewPager of horizontal banner lists, one page per
 * category, with TabLayout titles. Tapping a banner shows an interstitial, then loads an already
 * extracted template folder, or downloads its zip with DownloadTask, unzips it and loads the two
 * layers from downloadedPath. The Next button shows an interstitial, then renders rlCaptureLayout
 * to a JPEG byte array and starts PhotoEditPixelShotActivity with it.
 */
package com.aldavik.pixelshot.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.aldavik.pixelshot.PixelShotApp
import com.aldavik.pixelshot.models.GetCatBackgroundResponse
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.pixelshot.photovideoeditor.R
import app.adapters.BannerAdapter
import ads.manager.AppManager
import app.callback.AdClosedListener
import app.support.AppUtils
import app.ui.touch.ImageTouchListener
import app.util.CoroutineAsyncTask
import app.util.FileUtils
import app.util.ZipExtractor
import com.google.gson.Gson
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URL

class TemplateEditorActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var ivResult: AppCompatImageView
    private lateinit var flEditorContainer: FrameLayout
    private lateinit var ivBackground: AppCompatImageView
    private lateinit var ivForeground: AppCompatImageView
    private lateinit var rlCaptureLayout: RelativeLayout
    private lateinit var sbDownloading: AppCompatSeekBar
    private var categories: ArrayList<GetCatBackgroundResponse.Category> = arrayListOf()
    private lateinit var rlTemplateLayout: RelativeLayout
    /**
     * Checked on each chunk read in DownloadTask: while it is false the copy loop stops, and
     * onPostExecute skips extraction and then sets it back to true.
     */
    private var downloadEnabled: Boolean = true
    private var manualErasePath: String? = null
    private lateinit var ivBack: AppCompatImageView
    private lateinit var btnNext: MaterialButton
    private var backgroundBitmap: Bitmap? = null
    /**
     * Folder of the last template that DownloadTask extracted; onPostExecute loads bg.png and
     * layer.png from it, so it keeps its previous value (null at first) when an unzip fails.
     */
    private var downloadedPath: String? = null

    /**
     * These getters give the pager adapter, the banner callback and DownloadTask access to the
     * views; the views are lateinit and assigned in onCreate, so the getters must not run before
     * it.
     */
    private fun getBackgroundView() = ivBackground
    private fun getForegroundView() = ivForeground
    private fun getCaptureLayout(): RelativeLayout = rlCaptureLayout
    private fun getTemplateLayout(): RelativeLayout = rlTemplateLayout
    private fun getProgressBar(): AppCompatSeekBar = sbDownloading

    /**
     * Dispatches by view id; only ivBack and btnNext are registered in onCreate, and any other id
     * matches no branch and does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> {
                finish()
            }

            R.id.btnNext -> {
                PixelShotApp.getInstance().logEvent("magic_photo_creation")
                // The capture runs in onAdClosed, so nothing is rendered or started until the
                // interstitial call reports back through AdClosedListener.
                AppUtils.showInterstitialAd(AppManager.interstitialPlacement, activity = this, onAdClosed = object : AdClosedListener {
                    override fun onAdClosed() {
                        // 1. Flatten the RelativeLayout to a Bitmap
                        val bitmap = Bitmap.createBitmap(
                            getCaptureLayout().width, getCaptureLayout().height, Bitmap.Config.ARGB_8888
                        )
                        // Bitmap.createBitmap rejects a width or height of 0, so the capture
                        // layout must already be laid out; draw then renders the layout and its
                        // children as they appear on screen into the new bitmap.
                        val canvas = Canvas(bitmap)
                        getCaptureLayout().draw(canvas)


                        // 2. Convert to Byte Array
                        val stream = ByteArrayOutputStream()
                        // JPEG keeps no alpha channel, so transparent areas of the capture are not
                        // carried over; quality 80 trades size for detail.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                        val byteArray = stream.toByteArray()

                        // 3. Pass to next screen
                        val intent = Intent(
                            this@TemplateEditorActivity.applicationContext, PhotoEditPixelShotActivity::class.java
                        )
                        // The key frameBitmap must match the key the receiving screen reads, and
                        // the bytes are JPEG data, not a parcelled Bitmap.
                        intent.putExtra("frameBitmap", byteArray) // Pass the composite frame
                        startActivity(intent)
                    }
                })

            }
        }
    }


    /**
     * The lint suppression covers the touch listener set on ivResult below without performClick
     * handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_templateditor)
        // The extra may be absent; a null manualErasePath just leaves ivResult without an image
        // below.
        manualErasePath = intent.getStringExtra("saveManualErase")
        val json = intent.getStringExtra("templateData")
        val listType = CategoryListTypeToken().type
        // Gson needs the type token for a generic list, since the element type of ArrayList cannot
        // be given as a plain class.
        categories = Gson().fromJson(json, listType)
        // Folder that holds the bg.png and layer.png of the template shown first.
        val downloadedTempPath = intent.getStringExtra("downloadedTempPath").toString()
        flEditorContainer = findViewById(R.id.flEditorContainer)
        rlCaptureLayout = findViewById(R.id.rlCaptureLayout)
        sbDownloading = findViewById(R.id.sbDownloading)
        rlTemplateLayout = findViewById(R.id.rlTemplateLayout)
        ivBack = findViewById(R.id.ivBack)
        btnNext = findViewById(R.id.btnNext)

        ivBack.setOnClickListener(this)
        btnNext.setOnClickListener(this)

        ivResult = findViewById(R.id.ivResult)
        ivResult.setOnTouchListener(ImageTouchListener())
        manualErasePath?.let { AppUtils.loadImageInto(imageView = ivResult, path = it) }
        ivBackground = findViewById(R.id.ivBackground)
        ivForeground = findViewById(R.id.ivForeground)

        // 1. Load Background (bg.png)
        val bgFile = File(downloadedTempPath + "/bg.png")
        // decodeFile returns null for a missing or undecodable file, so decoding before the exists
        // check costs nothing when the file is missing, and an existing but unreadable file also
        // ends up as an empty image.
        backgroundBitmap = BitmapFactory.decodeFile(bgFile.absolutePath)
        if (bgFile.exists()) {
            ivBackground.setImageBitmap(backgroundBitmap)
        } else {
            ivBackground.setImageBitmap(null) // ImageView clears
        }

        // 2. Load Foreground (layer.png)
        val layerFile = File(downloadedTempPath + "/layer.png")
        val layerBitmap = BitmapFactory.decodeFile(layerFile.absolutePath)
        if (layerFile.exists()) {
            ivForeground.setImageBitmap(layerBitmap)
        } else {
            ivForeground.setImageBitmap(null) // Clear if no layer
        }
        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)
        viewPager.offscreenPageLimit = 0
        // The pager adapter is also the BannerListener handed to every BannerAdapter, so banner
        // taps on any page come back to onBannerClick below.
        viewPager.adapter = object : PagerAdapter(), BannerAdapter.BannerListener {
            override fun getCount(): Int {
                return categories.size
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                // Each page object is the inflated view itself, because instantiateItem returns
                // the view it adds.
                return view == obj
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return categories[position].name
            }

            // Each page gets its own horizontal RecyclerView with a BannerAdapter over that
            // category's banners.
            override fun instantiateItem(viewGroup: ViewGroup, position: Int): Any {
                // The page is inflated without attaching and then added by hand, because
                // instantiateItem must add its view to the container.
                val view = LayoutInflater.from(baseContext)
                    .inflate(R.layout.adapter_templateslider_inside, viewGroup, false)
                val recyclerView = view.findViewById<RecyclerView>(R.id.rvTemplateSlider)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager =
                    LinearLayoutManager(baseContext, RecyclerView.HORIZONTAL, false)
                recyclerView.adapter =
                    BannerAdapter(baseContext, categories[position].banners, this)
                viewGroup.addView(view)
                return view
            }

            @Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
            override fun destroyItem(view: View, position: Int, obj: Any) {
                (view as ViewPager).removeView(obj as View)
            }

            override fun onBannerClick(detail: GetCatBackgroundResponse.Banner, position: Int, imageView: AppCompatImageView) {

                FileUtils.animateClick(imageView)
                AppUtils.showInterstitialAd(AppManager.interstitialPlacement, activity = this@TemplateEditorActivity, onAdClosed = object : AdClosedListener {
                    override fun onAdClosed() {
                        // A template counts as installed when its folder under the template
                        // directory exists; the folder name comes from the arg_template string
                        // filled with the banner id.
                        val destDirectory =
                            File(FileUtils.getTemplateDirectory(this@TemplateEditorActivity) + getString(
                                R.string.arg_template,
                                detail.id.toString()
                            ) + File.separator)
                        if (destDirectory.exists()) {
                            // 1. Load Background (bg.png)
                            val bgFile =
                                File(destDirectory.absolutePath + "/bg.png")
                            val backgroundBitmap =
                                BitmapFactory.decodeFile(bgFile.absolutePath)
                            if (bgFile.exists()) {
                                getBackgroundView().setImageBitmap(backgroundBitmap)
                            } else {
                                getBackgroundView()
                                    .setImageBitmap(null) // ImageView clears
                            }

                            // 2. Load Foreground (layer.png)
                            val layerFile =
                                File(destDirectory.absolutePath + "/layer.png")
                            val layerBitmap =
                                BitmapFactory.decodeFile(layerFile.absolutePath)
                            if (layerFile.exists()) {
                                getForegroundView().setImageBitmap(layerBitmap)
                            } else {
                                getForegroundView()
                                    .setImageBitmap(null) // Clear if no layer
                            }
                        } else {
                            // With no folder yet, the zip is fetched only when the network is
                            // available; otherwise a toast asks for a connection and the views
                            // keep their layers.
                            if (FileUtils.isNetworkAvailable(this@TemplateEditorActivity)) {

                                val downloadDirectory = FileUtils.getDownloadDirectory(this@TemplateEditorActivity)

                                // The zip is written to a file in the download directory, named
                                // from the same arg_template string, and onPostExecute extracts it
                                // into destDirectory.
                                DownloadTask(
                                    detail,
                                    File(
                                        downloadDirectory + getString(
                                            R.string.arg_template,
                                            detail.id.toString()
                                        )
                                    ), destDirectory
                                ).execute()
                            } else {
                                Toast.makeText(
                                    this@TemplateEditorActivity,
                                    getString(R.string.required_internet_template),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                })

            }
        }
        // The templatePosition extra is matched against category ids, not indices: with ids 3, 7
        // and 9 and an extra of 7, page 1 is selected; with no match the pager stays on page 0.
        for (i in categories.indices) {
            if (intent.getIntExtra("templatePosition", 0) == categories[i].id) {
                viewPager.currentItem = i
                break
            }
        }
        // setupWithViewPager builds the tabs from getPageTitle, so the long-click listeners can
        // only be attached after it; the tab strip is taken as the TabLayout's first child.
        tabLayout.setupWithViewPager(viewPager)
        val tabStrip = tabLayout.getChildAt(0) as LinearLayout
        val tabsCount = tabStrip.childCount
        for (j in 0 until tabsCount) {
            tabStrip.getChildAt(j).setOnLongClickListener(TabLongClickListener)
        }
    }

    /**
     * Downloads one banner's template zip to sourceFile and extracts it into destFile.
     * onPreExecute shows the progress bar and disables the template layout, doInBackground copies
     * the stream while publishing percentages, and onPostExecute re-enables the layout, unzips the
     * zip and reloads both layers. The String result is always empty; onPostExecute judges success
     * by whether sourceFile still exists, since the catch deletes it.
     */
    private inner class DownloadTask internal constructor(
        var detail: GetCatBackgroundResponse.Banner,
        private var sourceFile: File,
        private var destFile: File
    ) : CoroutineAsyncTask<Int?, Int?, String?>() {
        /**
         * Running total of bytes written, used for the progress percentage.
         */
        private var downloadedBytes: Long = 0
        override fun onPreExecute() {
            Toast.makeText(this@TemplateEditorActivity, getString(R.string.download_wait), Toast.LENGTH_SHORT).show()
            getProgressBar().visibility = View.VISIBLE
            getTemplateLayout().isClickable = false
            getTemplateLayout().isEnabled = false
        }

        override fun doInBackground(vararg params: Int?): String? {
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {

                val url = URL(detail.banner)
                val urlConnection = url.openConnection()
                urlConnection.connect()
                inputStream =
                    BufferedInputStream(url.openStream(), 8192)
                outputStream = FileOutputStream(sourceFile.absolutePath)
                val data = ByteArray(1024)
                downloadedBytes = 0 // Reset before loop

                var count: Int
                // read returns -1 at end of stream; each chunk of up to 1024 bytes is counted and
                // reported before it is written, so a break on downloadEnabled leaves the last
                // chunk read but unwritten.
                while (inputStream.read(data).also { count = it } != -1) {
                    // Stop reading once downloading has been disabled
                    if (!downloadEnabled) break

                    downloadedBytes += count
                    // With a bannerSize of 20480 and 5120 bytes written, progress is 5120 * 100 /
                    // 20480 = 25; with no bannerSize nothing is published and the bar keeps its
                    // last value.
                    detail.bannerSize?.let { totalBytes ->
                        // Calculate progress
                        publishProgress((downloadedBytes * 100 / totalBytes.toInt()).toInt())
                    }
                    outputStream.write(data, 0, count)
                }
                // After a normal end or a break the file is flushed, closed and left in place;
                // onPostExecute tells the two apart only by downloadEnabled.
                outputStream.flush()
                outputStream.close()
                inputStream.close()


            } catch (e: Exception) {
                e.printStackTrace()
                // A download cut short is closed and deleted, so it is not unzipped as if complete.
                outputStream?.close()
                inputStream?.close()
                sourceFile.delete()
            }
            // The returned value plays no part in onPostExecute.
            return ""
        }

        override fun onProgressUpdate(vararg values: Int?) {
            val progress = values[0]
            if (progress != null) {
                // Values above 100 are clamped: 30000 bytes against a bannerSize of 20000 gives
                // 150, shown as 100.
                if (progress <= 100) {
                    getProgressBar().progress = progress
                } else {
                    getProgressBar().progress = 100
                }
            }
        }

        override fun onPostExecute(s: String?) {
            // The layout is re-enabled before any branch, so a failed or stopped download does not
            // leave the template list locked.
            getProgressBar().visibility = View.INVISIBLE
            getTemplateLayout().isClickable = true
            getTemplateLayout().isEnabled = true

            // Extraction runs only for a finished download, that is when the zip still exists and
            // downloadEnabled stayed true.
            if (sourceFile.exists() && downloadEnabled) {
                getProgressBar().progress = 0

                try {
                    val zipPath = sourceFile.absolutePath.toString()
                    val folderPath = destFile.absoluteFile.toString()

                    // A false result from unzip is turned into an IOException, so both kinds of
                    // failure reach the same cleanup.
                    if (!ZipExtractor.unzip(zipPath, folderPath)) throw IOException("The template could not be unzipped")
                    // Set only after a good unzip: a failed one keeps the template shown before.
                    downloadedPath = destFile.absoluteFile.toString()
                    // The zip is deleted after extraction; the folder alone marks the template as
                    // available to onBannerClick.
                    val isDeleted = sourceFile.delete()
                    " $isDeleted"
                } catch (e: Exception) {
                    e.printStackTrace()
                    // No half-made folder is left for a later tap to take as extracted.
                    destFile.deleteRecursively()
                    sourceFile.delete()
                    Toast.makeText(this@TemplateEditorActivity, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show()
                    return
                }
            } else if (sourceFile.exists()) {
                // A stopped download keeps its partial zip; downloadEnabled is set back to true so
                // the next download can run, and the layers are then reloaded from downloadedPath
                // as it stood before.
                downloadEnabled = true
                getProgressBar().progress = 0
            } else {
                // The download failed, and its partial zip was deleted: the template shown stays.
                Toast.makeText(this@TemplateEditorActivity, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show()
                return
            }

            // 1. Load Background (bg.png)
            val bgFile = File(downloadedPath.toString() + "/bg.png")
            // downloadedPath is the folder just extracted or, in the stopped case, the last one
            // set; while it is null, toString gives the text null, no file is found and both views
            // are cleared.
            val backgroundBitmap = BitmapFactory.decodeFile(bgFile.absolutePath)
            if (bgFile.exists()) {
                getBackgroundView().setImageBitmap(backgroundBitmap)
            } else {
                getBackgroundView().setImageBitmap(null) // ImageView clears
            }

            // 2. Load Foreground (layer.png)
            val layerFile = File(downloadedPath.toString() + "/layer.png")
            val layerBitmap = BitmapFactory.decodeFile(layerFile.absolutePath)
            if (layerFile.exists()) {
                getForegroundView().setImageBitmap(layerBitmap)
            } else {
                getForegroundView().setImageBitmap(null) // Clear if no layer
            }
        }
    }


}
