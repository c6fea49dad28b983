/*
 * Lets the user place a cut-out image over a chosen background and pass the combined picture to
 * the photo editor. onCreate reads the incoming extras, loads the first background with Glide and
 * builds the category pager. Banner taps from that pager arrive in onBannerClicked, which swaps
 * the background after an interstitial closes. The visibility of loaderLayout is the shared busy
 * flag: it is VISIBLE while a background is loading, and banner taps and Next are both refused
 * until it is GONE again. Next renders captureLayout to JPEG bytes and starts
 * PhotoEditPixelShotActivity with them.
 */
package com.aldavik.pixelshot.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager

import app.support.AppUtils
import ads.manager.AppManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.aldavik.pixelshot.PixelShotApp
import com.aldavik.pixelshot.models.GetCatBackgroundResponse.Banner
import com.aldavik.pixelshot.models.GetCatBackgroundResponse.Category
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.adapters.BackgroundEditSliderAdapter
import app.adapters.BackgroundCategoryPagerAdapter
import app.callback.AdClosedListener
import app.ui.touch.ImageTouchListener
import app.util.FileUtils
import com.pixelshot.photovideoeditor.R

import java.io.ByteArrayOutputStream

/**
 * Banner taps come from BackgroundEditSliderAdapter through OnBannerClickListener, and the Back
 * and Next buttons come through OnClickListener.
 */
class BackgroundEditorActivity : AppCompatActivity(), View.OnClickListener,
    BackgroundEditSliderAdapter.OnBannerClickListener {

    private lateinit var editorContainer: FrameLayout
    /**
     * What this layout draws, the background with the cut-out as placed, becomes the output image;
     * it must have been measured, with width and height above zero, before Next can capture it.
     */
    private lateinit var captureLayout: RelativeLayout
    /**
     * Doubles as the busy flag read by onBannerClicked and onClick: GONE means idle, VISIBLE means
     * a background load is in progress.
     */
    private lateinit var loaderLayout: LinearLayout
    private lateinit var backButton: AppCompatImageView
    private lateinit var nextButton: MaterialButton
    /**
     * Source string from the "saveManualErase" extra; when it is null, nothing is loaded into
     * resultImage.
     */
    private var manualEraseData: String? = null
    private lateinit var backgroundImage: AppCompatImageView
    private lateinit var resultImage: AppCompatImageView
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var adapter: BackgroundCategoryPagerAdapter
    /**
     * Replaced in onCreate by the list parsed from the "backgroundArray" JSON extra, then handed
     * to the pager adapter and used to pick the opening tab.
     */
    private var categories = ArrayList<Category>()

    /**
     * The checks run in order: network first, then the busy flag, so a tap while offline gets the
     * internet message even during a load. When both pass, the loader is shown before the ad, so
     * any further tap during the ad or the download gets the please-wait message.
     */
    override fun onBannerClicked(banner: Banner, position: Int, ivTemplateMain: AppCompatImageView) {
        if (FileUtils.isNetworkAvailable(this)) {
            if (loaderLayout.visibility == View.GONE) {
                FileUtils.animateClick(ivTemplateMain)
                loaderLayout.visibility = View.VISIBLE
                AppUtils.showInterstitialAd(
                    AppManager.interstitialPlacement,
                    this,
                    object : AdClosedListener {
                        override fun onAdClosed() {

                            // The download starts only once the interstitial has closed; the
                            // loader is hidden again in onResourceReady or in onLoadFailed,
                            // whichever Glide calls.
                            Glide.with(applicationContext)
                                .asBitmap()
                                .load(banner.banner)
                                .into(object : CustomTarget<Bitmap>() {
                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?,
                                    ) {
                                        backgroundImage.setImageBitmap(resource)
                                        loaderLayout.visibility = View.GONE
                                    }

                                    override fun onLoadCleared(placeholder: Drawable?) {}

                                    // A failed banner says so and lets the next banner or Next through.
                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        loaderLayout.visibility = View.GONE
                                        Toast.makeText(this@BackgroundEditorActivity, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show()
                                    }
                                })
                        }
                    })

            } else {
                Toast.makeText(this, getString(R.string.please_wait_process), Toast.LENGTH_SHORT)
                    .show()
            }
        } else {
            Toast.makeText(
                this, getString(R.string.required_internet_template), Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> {
                finish()
            }

            // Both guards come before the capture: the busy check keeps a background that is still
            // loading out of the output, and Bitmap.createBitmap throws for a zero width or
            // height, which an unmeasured captureLayout would give.
            R.id.btnNext -> {
                if (loaderLayout.visibility == View.GONE) {
                    if (captureLayout.width > 0 && captureLayout.height > 0) {
                        PixelShotApp.getInstance().logEvent("bg_changes_creation")
                        AppUtils.showInterstitialAd(
                            AppManager.interstitialPlacement,
                            this,
                            object : AdClosedListener {
                                override fun onAdClosed() {
                                    // ARGB_8888 uses four bytes per pixel, so a 1080 x 1350 layout
                                    // takes 1080 * 1350 * 4 = 5,832,000 bytes before compression.
                                    val bitmap = Bitmap.createBitmap(
                                        captureLayout.width,
                                        captureLayout.height,
                                        Bitmap.Config.ARGB_8888
                                    )
                                    val canvas = Canvas(bitmap)
                                    // draw renders captureLayout and all its children into the
                                    // bitmap at their current positions, so resultImage appears
                                    // exactly as it stands when Next is pressed.
                                    captureLayout.draw(canvas)
                                    val byteArrayOutputStream = ByteArrayOutputStream()
                                    // JPEG at quality 80 drops the alpha channel; the compressed
                                    // bytes, not the Bitmap itself, travel in the Intent under
                                    // "frameBitmap".
                                    bitmap.compress(
                                        Bitmap.CompressFormat.JPEG,
                                        80,
                                        byteArrayOutputStream
                                    )
                                    val byteArray = byteArrayOutputStream.toByteArray()
                                    // The Intent is built with the application context, but
                                    // startActivity is called on this activity, so no NEW_TASK
                                    // flag is needed.
                                    val intent = Intent(
                                        this@BackgroundEditorActivity.applicationContext,
                                        PhotoEditPixelShotActivity::class.java
                                    )
                                    intent.putExtra("frameBitmap", byteArray)
                                    startActivity(intent)
                                }
                            })
                    } else {
                        Toast.makeText(
                            this, getString(R.string.something_wrong), Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        this, getString(R.string.please_wait_process), Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backgroundeditor)
        // Four extras are read: "saveManualErase" for the cut-out, "bannerPhoto" for the first
        // background, "backgroundArray" for the category JSON and "templatePosition" for the
        // category id to open.
        manualEraseData = intent.getStringExtra("saveManualErase")
        loaderLayout = findViewById(R.id.llLoaderLayout)
        backgroundImage = findViewById(R.id.ivBackground)
        resultImage = findViewById(R.id.ivResult)

        // Touch handling on the cut-out is delegated to ImageTouchListener; the SuppressLint on
        // onCreate covers this listener.
        resultImage.setOnTouchListener(ImageTouchListener())
        manualEraseData?.let {
            AppUtils.loadImageInto(resultImage, it)
        }
        val bannerPhoto = intent.getStringExtra("bannerPhoto")
        // The TypeToken keeps the generic ArrayList<Category> type, so Gson builds Category
        // objects instead of maps.
        categories = Gson().fromJson(
            intent.getStringExtra("backgroundArray"),
            object : TypeToken<ArrayList<Category>>() {}.type
        )
        // The loader goes up before the first background load, so banner taps and Next wait until
        // Glide reports back.
        loaderLayout.visibility = View.VISIBLE

        Glide.with(applicationContext).asBitmap().load(bannerPhoto)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap, transition: Transition<in Bitmap>?,
                ) {
                    backgroundImage.setImageBitmap(resource)
                    loaderLayout.visibility = View.GONE
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

                // Without its background the editor still works: a banner can be picked.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    loaderLayout.visibility = View.GONE
                    Toast.makeText(this@BackgroundEditorActivity, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show()
                }
            })
        editorContainer = findViewById(R.id.flEditorContainer)
        captureLayout = findViewById(R.id.rlCaptureLayout)
        backButton = findViewById(R.id.ivBack)
        nextButton = findViewById(R.id.btnNext)
        backButton.setOnClickListener(this)
        nextButton.setOnClickListener(this)
        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)

        adapter = BackgroundCategoryPagerAdapter(this, categories)
        // Setting the limit to the category count keeps every page alive once it has been built,
        // so switching tabs does not rebuild them.
        viewPager.offscreenPageLimit = categories.size
        viewPager.adapter = adapter
        // templatePosition is matched against each Category.id, not the index: with ids 4, 7 and 9
        // and a templatePosition of 7, page 1 opens. If no id matches, or the extra is absent
        // (default 0) and no id is 0, the pager stays on page 0.
        for (i in categories.indices) {
            val position = intent.getIntExtra("templatePosition", 0)
            if (categories[i].id != null && position == categories[i].id) {
                viewPager.currentItem = i
                break
            }
        }
        // setupWithViewPager creates the tab views, so the long-click handlers below can only be
        // attached after it.
        tabLayout.setupWithViewPager(viewPager)
        // The first child of TabLayout is the strip that holds one view per tab; returning true
        // from each long-click consumes the press, so the tab does none of its default long-press
        // handling.
        val tabs: LinearLayout = tabLayout.getChildAt(0) as LinearLayout
        for (i in 0 until tabs.childCount) {
            tabs.getChildAt(i).setOnLongClickListener { true }
        }
    }

    override fun onResume() {
        super.onResume()
        // The banner ad is requested on every resume, including the return from the photo editor.
        AppUtils.showBannerAd(
            this, findViewById(R.id.llBannerContainer), findViewById(R.id.txtNoSpace)
        )
    }
}
