/*
 * Home screen that shows the feature tiles, two promoted-app slots and the ad area, and turns taps
 * into launches of the editing screens. A tap lands in onClick, which checks the network and the
 * per-feature unlock fields, stores the tapped feature's label in selectedFeature and calls
 * checkPermissionsAndOpen. That method asks for storage permissions, shows an interstitial, and
 * only when the ad closes matches selectedFeature to pick the screen to start. Locked tiles open
 * showLockDialog instead, whose reward path writes unlock flags to the app's preference store.
 * onResume reads premium status and those flags back into the fields that onClick consults.
 */
package com.aldavik.pixelshot.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.aldavik.pixelshot.PixelShotApp
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.pesonal.adsdk.ADS_SplashActivity
import com.pesonal.adsdk.AppManage
import com.pesonal.adsdk.MoreAppItem
import com.pixelshot.photovideoeditor.R

import app.support.AppUtils
import app.callback.AdClosedListener
import app.callback.RewardListener
import app.util.BlurMaskProcessor
import app.util.FileUtils

import org.opencv.android.OpenCVLoader

/**
 * Registered as the click listener for all ten tiles in onCreate, so every tap on them is resolved
 * by view id in the single onClick dispatcher.
 */
class MainActivity : ADS_SplashActivity(), View.OnClickListener {
    lateinit var btnMagicPhoto: LinearLayout
    lateinit var btnBackgroundChanges: RelativeLayout
    lateinit var btnCollageMaker: RelativeLayout
    lateinit var btnDSLREffect: RelativeLayout
    lateinit var btnTopApp: RelativeLayout
    /**
     * Lock badges over the three gated tiles; code here only ever hides them, in onResume, when
     * the user is premium or the matching stored unlock flag is true.
     */
    lateinit var ivLockBGChanges: AppCompatImageView
    lateinit var ivLockCollage: AppCompatImageView
    lateinit var ivLockDSLR: AppCompatImageView
    lateinit var btnCreation: LinearLayout
    lateinit var btnGift: LinearLayout
    lateinit var btnPro: LinearLayout
    lateinit var btnSetting: LinearLayout
    lateinit var btnBestApp: LinearLayout
    lateinit var ivTopAppLoader: AppCompatImageView
    lateinit var ivTopAppIcon: AppCompatImageView
    lateinit var tvTopAppName: AppCompatTextView
    lateinit var ivBestAppLoader: AppCompatImageView
    lateinit var ivBestAppIcon: AppCompatImageView
    lateinit var tvBestAppName: AppCompatTextView
    /**
     * Assigned only when onCreate finds no network; Close and Retry reach it through this field.
     */
    @JvmField var noInternetDialog: AlertDialog? = null
    @JvmField var exitDialog: AlertDialog? = null
    lateinit var rlAdLayout: RelativeLayout
    lateinit var rlAppIcon: RelativeLayout
    /**
     * Localized label of the last tapped feature. checkPermissionsAndOpen matches it with contains
     * against the same string resources, so onClick must set it before calling that method.
     */
    var selectedFeature: String? = null
    var lockDialog: AlertDialog? = null
    /**
     * Request codes tie framework callbacks back to this screen: 10001 is checked in
     * onRequestPermissionsResult and 10002 in onActivityResult.
     */
    val permissionRequestCode = 10001
    val pickImageRequestCode = 10002
    /**
     * Replaced in loadMoreApps; onClick opens entry 0 for btnTopApp and entry 1 for btnBestApp.
     */
    var moreApps: List<MoreAppItem> = ArrayList<MoreAppItem>()
    /**
     * Nullable because onResume fills them through safe calls on the preference store; onClick
     * tests the unlock fields with == false, so a null value takes the same branch as true and
     * opens the feature without the lock dialog.
     */
    var premiumStatus: Boolean? = false
    var bgChangeUnlocked: Boolean? = false
    var collageUnlocked: Boolean? = false
    var dslrUnlocked: Boolean? = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Runtime storage permissions exist only from API 23, so older devices skip this check.
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            val readPermission = ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            )
            val writePermission = ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // A request is made here only when neither permission is held; the answer arrives in
            // onRequestPermissionsResult under permissionRequestCode.
            if (readPermission != PackageManager.PERMISSION_GRANTED && writePermission != PackageManager.PERMISSION_GRANTED) {
                val permission =
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                requestPermissions(permission, permissionRequestCode)
            }
        }
        // The native ad is placed into llNativeContainer, with txtNoSpace handed over alongside
        // it.
        AppUtils.showNativeAd(
            this,
            findViewById<LinearLayout>(R.id.llNativeContainer),
            findViewById<TextView>(R.id.txtNoSpace)
        )
        // All lateinit views are bound here because onResume, which runs after onCreate, touches
        // rlAdLayout, rlAppIcon and the lock badges; an unbound lateinit would throw.
        btnMagicPhoto = findViewById<LinearLayout>(R.id.btnMagicPhoto)
        btnBackgroundChanges = findViewById<RelativeLayout>(R.id.btnBackgroundChanges)
        btnCollageMaker = findViewById<RelativeLayout>(R.id.btnCollageMaker)
        btnDSLREffect = findViewById<RelativeLayout>(R.id.btnDSLREffect)
        btnTopApp = findViewById<RelativeLayout>(R.id.btnTopApp)
        btnMagicPhoto.setOnClickListener(this)
        btnBackgroundChanges.setOnClickListener(this)
        btnCollageMaker.setOnClickListener(this)
        btnDSLREffect.setOnClickListener(this)
        btnTopApp.setOnClickListener(this)
        ivLockBGChanges = findViewById<AppCompatImageView>(R.id.ivLockBGChanges)
        ivLockCollage = findViewById<AppCompatImageView>(R.id.ivLockCollage)
        ivLockDSLR = findViewById<AppCompatImageView>(R.id.ivLockDSLR)
        btnCreation = findViewById<LinearLayout>(R.id.btnCreation)
        btnGift = findViewById<LinearLayout>(R.id.btnGift)
        btnPro = findViewById<LinearLayout>(R.id.btnPro)
        btnSetting = findViewById<LinearLayout>(R.id.btnSetting)
        btnBestApp = findViewById<LinearLayout>(R.id.btnBestApp)
        btnCreation.setOnClickListener(this)
        btnGift.setOnClickListener(this)
        btnPro.setOnClickListener(this)
        btnSetting.setOnClickListener(this)
        btnBestApp.setOnClickListener(this)
        ivTopAppLoader = findViewById<AppCompatImageView>(R.id.ivTopAppLoader)
        ivTopAppIcon = findViewById<AppCompatImageView>(R.id.ivTopAppIcon)
        tvTopAppName = findViewById<AppCompatTextView>(R.id.tvTopAppName)
        ivBestAppLoader = findViewById<AppCompatImageView>(R.id.ivBestAppLoader)
        ivBestAppIcon = findViewById<AppCompatImageView>(R.id.ivBestAppIcon)
        tvBestAppName = findViewById<AppCompatTextView>(R.id.tvBestAppName)
        rlAdLayout = findViewById<RelativeLayout>(R.id.rlAdLayout)
        rlAppIcon = findViewById<RelativeLayout>(R.id.rlAppIcon)
        // Offline at launch: a blocking dialog lets the user quit or retry instead of using the
        // screen.
        if (!FileUtils.isNetworkAvailable(this@MainActivity)) {
            val dialogBuilder = MaterialAlertDialogBuilder(this@MainActivity)
            val inflater = this.layoutInflater
            @SuppressLint("InflateParams") val dialogLayout: View =
                inflater.inflate(R.layout.dialog_nointernet, null, false)
            val tvClose = dialogLayout.findViewById<AppCompatTextView>(R.id.tvClose)
            val tvRetry = dialogLayout.findViewById<AppCompatTextView>(R.id.tvRetry)
            dialogBuilder.setView(dialogLayout)
            // Not cancelable, so Back or an outside tap cannot dismiss it; Close or Retry must be
            // chosen.
            dialogBuilder.setCancelable(false)
            val dialog = dialogBuilder.create()
            noInternetDialog = dialog
            // Wrapped so that a failure to drop the title bar only logs and the dialog still
            // shows.
            try {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (noInternetDialog != null && noInternetDialog!!.getWindow() != null) {
                // ColorDrawable(0) is a fully transparent color, so only the inflated layout's own
                // background is visible.
                noInternetDialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(0))
            }
            if (noInternetDialog != null) {
                noInternetDialog!!.show()
            }
            tvClose.setOnClickListener {
                noInternetDialog?.dismiss()
                // finish closes this activity only.
                finish()
            }
            tvRetry.setOnClickListener {
                noInternetDialog?.dismiss()
                // recreate runs onCreate again, which rechecks the network and shows this dialog
                // again if still offline.
                recreate()
            }
        }
        // The update prompt appears only when AppManage.updateStatus is 1 and hasUpdate reports a
        // newer version than getAppVersion.
        if (AppManage.updateStatus == 1) if (AppManage.hasUpdate(getAppVersion())) {
            // Cancelable by default, so Back dismisses it; no close control is wired in this code.
            val dialog = Dialog(this@MainActivity, R.style.FullWidth_Dialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
            }
            if (dialog.window != null) {
                // Stretches the dialog to full screen width while keeping its height to its
                // content.
                dialog.window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            dialog.setContentView(R.layout.dialog_update)
            val pic = dialog.findViewById<ImageView>(R.id.img)
            // The layout carries two image views; this prompt uses img and hides img1.
            pic.setVisibility(View.VISIBLE)
            val pic1 = dialog.findViewById<View>(R.id.img1)
            pic1.setVisibility(View.GONE)
            val message = dialog.findViewById<TextView>(R.id.txtMsg)
            message.setText(getString(R.string.app_update_message))
            var icon = ContextCompat.getDrawable(this, R.drawable.update_img)
            pic.setImageDrawable(icon)
            val title = dialog.findViewById<TextView>(R.id.txtTitle)
            title.setText("Update " + getString(R.string.app_name))
            val update = dialog.findViewById<TextView>(R.id.txtUpdate)
            update.setText(getString(R.string.update_now))
            // The store URL is store_apps_link with this app's package name appended; the dialog
            // stays open after the tap.
            update.setOnClickListener {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.store_apps_link) + packageName)
                    )
                )
            }
            dialog.show()
        }
        // Reads the promoted-app list as AppManage holds it now; nothing here reloads it later.
        loadMoreApps()
        BlurMaskProcessor()
        // Loads OpenCV from the native libraries packaged with the app, without a separate manager
        // app.
        OpenCVLoader.initDebug()
    }
    /**
     * Asks for storage permissions on every feature tap. When all are granted, an interstitial is
     * shown and the chosen screen opens only from its AdClosedListener callback. A plain denial does
     * nothing; a permanent denial opens the app's system settings.
     */
    fun checkPermissionsAndOpen() {
        Dexter.withContext(this@MainActivity).withPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).withListener(object : MultiplePermissionsListener {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                if (report.areAllPermissionsGranted()) {
                    // The screen opens only inside AdClosedListener, so it starts after the
                    // interstitial is closed.
                    AppUtils.showInterstitialAd(AppManage.interstitialPlacement,
                        this@MainActivity,
                        AdClosedListener {
                            // Branches are tried in order: magic photo, background changes,
                            // collage, DSLR, creation, and the first whose label is contained in
                            // selectedFeature wins. For example, after a Creation tap
                            // selectedFeature equals the creation string and only the last branch
                            // matches. A null or unmatched value opens nothing.
                            if (selectedFeature?.contains(
                                    getString(R.string.magic_photo),
                                    ignoreCase = false
                                ) == true
                            ) {
                                startActivity(
                                    Intent(
                                        applicationContext,
                                        TemplateListActivity::class.java
                                    )
                                )
                            } else if (selectedFeature?.contains(
                                    getString(R.string.background_changes),
                                    ignoreCase = false
                                ) == true
                            ) {
                                startActivity(
                                    Intent(
                                        applicationContext,
                                        BackgroundListActivity::class.java
                                    )
                                )
                            } else if (selectedFeature?.contains(
                                    getString(R.string.collage_maker),
                                    ignoreCase = false
                                ) == true
                            ) {
                                // galleryMode is a global read by the gallery screen, so it is set
                                // before the screen is started.
                                PixelShotApp.galleryMode = "grid"
                                startActivity(Intent(this@MainActivity, GalleryActivity::class.java))
                            } else if (selectedFeature?.contains(
                                    getString(R.string.dslr_effect),
                                    ignoreCase = false
                                ) == true
                            ) {
                                // The action and MIME type come from string resources; the chooser
                                // result returns to onActivityResult with pickImageRequestCode.
                                val pickIntent = Intent(getString(R.string.action_pick))
                                pickIntent.type = getString(R.string.for_image)
                                startActivityForResult(Intent.createChooser(pickIntent,
                                    getString(R.string.select_picture)), pickImageRequestCode)
                            } else if (selectedFeature?.contains(
                                    getString(R.string.creation),
                                    ignoreCase = false
                                ) == true
                            ) {
                                startActivity(
                                    Intent(
                                        applicationContext,
                                        CreationActivity::class.java
                                    )
                                )
                            }
                        })
                }
                // Checked independently of the granted branch, so it runs whenever any permission
                // was permanently denied.
                if (report.isAnyPermissionPermanentlyDenied) {
                    // Send the user to the app's system settings page to grant the permissions
                    try {
                        // Opens the system details page for the package named here; if no activity
                        // handles that action, the general applications settings list opens
                        // instead.
                        val settingsIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                        settingsIntent.data = Uri.parse(
                            getString(R.string.app_pack_open) + "com.pixelshot.photovideoeditor"
                        )
                        startActivity(settingsIntent)
                    } catch (e: ActivityNotFoundException) {
                        startActivity(Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"))
                    }
                }
            }
            override fun onPermissionRationaleShouldBeShown(
                permissions: List<PermissionRequest>, token: PermissionToken
            ) {
                // Continues straight to the system prompt without showing a custom rationale
                // first.
                token.continuePermissionRequest()
            }
        }).check()
    }
    @SuppressLint("SetTextI18n")
    fun loadMoreApps() {
        // Promoted-app data is taken from the AppManage singleton as it stands at call time.
        val manager = AppManage.getInstance(this@MainActivity)
        // The first branch reads indices 0 and 1, and btnTopApp and btnBestApp open those same
        // entries; with fewer than two, both slots show "ads".
        moreApps = manager._MoreAppData
        // Both slots need their own entry: with two or more entries, index 0 fills the top slot
        // and index 1 the best slot; with one or none, the else branch labels both slots "ads".
        if (moreApps.size > 1) {
            // The loader views show an animated GIF while the real icons download.
            Glide.with(applicationContext).load(R.drawable.loadinggif)
                .into(ivTopAppLoader)
            Glide.with(applicationContext).load(R.drawable.loadinggif)
                .into(ivBestAppLoader)
            tvTopAppName.setText(moreApps[0].appName)
            tvBestAppName.setText(moreApps[1].appName)
            Glide.with(applicationContext).load(moreApps[0].iconUrl)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        ivTopAppLoader.setVisibility(View.VISIBLE)
                        // Returning false lets Glide continue its own failure handling; the loader
                        // stays visible in place of the icon.
                        return false
                    }
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide put the drawable into ivTopAppIcon; the
                        // loader is hidden once the icon is ready.
                        ivTopAppLoader.setVisibility(View.GONE)
                        return false
                    }
                }).into(ivTopAppIcon)
            Glide.with(applicationContext).load(moreApps[1].iconUrl)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        ivBestAppLoader.setVisibility(View.VISIBLE)
                        return false
                    }
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Same as the top slot: Glide sets the icon and the loader for the best
                        // slot is hidden.
                        ivBestAppLoader.setVisibility(View.GONE)
                        return false
                    }
                }).into(ivBestAppIcon)
        } else {
            // With no usable entries, the icons are hidden and the loaders stay visible
            // indefinitely as placeholders.
            ivTopAppIcon.setVisibility(View.GONE)
            ivBestAppIcon.setVisibility(View.GONE)
            ivTopAppLoader.setVisibility(View.VISIBLE)
            ivBestAppLoader.setVisibility(View.VISIBLE)
            Glide.with(applicationContext).load(R.drawable.loadinggif)
                .into(ivTopAppLoader)
            Glide.with(applicationContext).load(R.drawable.loadinggif)
                .into(ivBestAppLoader)
            tvTopAppName.setText(getString(R.string.ads))
            tvBestAppName.setText(getString(R.string.ads))
        }
    }
    /**
     * Offers two ways past a lock: subscribing or watching a rewarded ad. Which feature gets
     * unlocked is read from PixelShotApp.lockFeature, which onClick sets just before calling this.
     * The context is used only for the builder; inflation uses this activity.
     */
    fun showLockDialog(context: Activity) {
        val dialogBuilder = MaterialAlertDialogBuilder(context)
        val inflater = this.layoutInflater
        val dialogLayout: View = inflater.inflate(
            R.layout.dialog_lockfeature, null, false
        )
        val tvSubscribeNow = dialogLayout.findViewById<AppCompatTextView>(R.id.tvSubscribeNow)
        val tvWatchVideo = dialogLayout.findViewById<AppCompatTextView>(R.id.tvWatchVideo)
        val ivClose = dialogLayout.findViewById<AppCompatImageView>(R.id.ivClose)
        dialogBuilder.setView(dialogLayout)
        // Not cancelable, so only ivClose, Subscribe or Watch video close it.
        dialogBuilder.setCancelable(false)
        lockDialog = dialogBuilder.create()
        try {
            lockDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (lockDialog != null && lockDialog!!.window != null) {
            lockDialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        }
        if (lockDialog != null) {
            lockDialog!!.show()
        }
        ivClose.setOnClickListener(View.OnClickListener {
            if (lockDialog != null) {
                lockDialog!!.dismiss()
            }
        })
        tvSubscribeNow.setOnClickListener(View.OnClickListener {
            if (lockDialog != null) {
                lockDialog!!.dismiss()
            }
            // Opens the subscription screen; no unlock is written on this path.
            startActivity(
                Intent(
                    applicationContext,
                    PixelShotPremiumActivity::class.java
                )
            )
        })
        tvWatchVideo.setOnClickListener(View.OnClickListener {
            if (lockDialog != null) {
                lockDialog!!.dismiss()
            }
            // If isAdClosed is true, the unlock flag for lockFeature is written at once.
            // Otherwise, if isRewardEarned is true, an interstitial is shown and the flag is
            // written only when it closes. When both are false, nothing is stored.
            AppUtils.showAdWithCallback(this@MainActivity, RewardListener { isAdClosed, isRewardEarned ->
                if (isAdClosed) {
                    // lockFeature is compared with the same resource strings onClick assigns, and
                    // each match maps to one preference key.
                    if (PixelShotApp.lockFeature == getString(R.string.check_lock_bg_change)) {
                        PixelShotApp.getInstance().preferenceStore
                            .let {
                                // These keys must match the ones onResume reads. Writing them does
                                // not touch bgChangeUnlocked and the other fields, so the tile
                                // stays locked in memory until onResume reads the flags again.
                                it?.editor?.remove("isUnLockBGChange")
                                it?.editor?.putBoolean("isUnLockBGChange", true)
                                it?.editor?.apply()
                            }
                    } else if (PixelShotApp.lockFeature == getString(R.string.check_lock_collage)) {
                        PixelShotApp.getInstance().preferenceStore
                            .let {
                                it?.editor?.remove("isUnLockCollage")
                                it?.editor?.putBoolean("isUnLockCollage", true)
                                it?.editor?.apply()
                            }
                    } else if (PixelShotApp.lockFeature == getString(R.string.check_lock_dslr)) {
                        PixelShotApp.getInstance().preferenceStore
                            .let {
                                it?.editor?.remove("isUnLockdslr")
                                it?.editor?.putBoolean("isUnLockdslr", true)
                                it?.editor?.apply()
                            }
                    }
                } else if (isRewardEarned) {
                    AppUtils.showInterstitialAd(AppManage.interstitialPlacement,
                        this@MainActivity,
                        AdClosedListener {
                            // Same lockFeature-to-key mapping as the isAdClosed branch, applied
                            // after the interstitial closes.
                            if (PixelShotApp.lockFeature == getString(R.string.check_lock_bg_change)) {
                                PixelShotApp.getInstance().preferenceStore
                                    .let {
                                        it?.editor?.remove("isUnLockBGChange")
                                        it?.editor?.putBoolean("isUnLockBGChange", true)
                                        it?.editor?.apply()
                                    }
                            } else if (PixelShotApp.lockFeature == getString(R.string.check_lock_collage)) {
                                PixelShotApp.getInstance().preferenceStore
                                    .let {
                                        it?.editor?.remove("isUnLockCollage")
                                        it?.editor?.putBoolean("isUnLockCollage", true)
                                        it?.editor?.apply()
                                    }
                            } else if (PixelShotApp.lockFeature == getString(R.string.check_lock_dslr)) {
                                PixelShotApp.getInstance().preferenceStore
                                    .let {
                                        it?.editor?.remove("isUnLockdslr")
                                        it?.editor?.putBoolean("isUnLockdslr", true)
                                        it?.editor?.apply()
                                    }
                            }
                        })
                }
            })
        })
    }
    /**
     * imagePath is null when the result has no data URI or FileUtils.getPath cannot resolve one, and
     * the extra is still passed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result is handled; a cancelled pick does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == pickImageRequestCode) {
                val intent = Intent(applicationContext, PhotoCropActivity::class.java)
                // Both data and its URI are null-checked, so a result without a URI yields a null
                // path rather than a crash.
                val imagePath = data?.data?.let { FileUtils.getPath(this, it) }
                intent.putExtra("imagePathPassIntent", imagePath)
                startActivity(intent)
                // Records that the crop flow was entered from the DSLR feature; it is assigned on
                // every successful pick.
                PixelShotApp.checkFrom = (getString(
                    R.string.check_from_dslr))
            }
        }
    }
    /**
     * Back never calls super, so it cannot close the screen by itself. Each press builds a new
     * exit dialog and shows it.
     */
    override fun onBackPressed() {
        val dialogBuilder = MaterialAlertDialogBuilder(this@MainActivity)
        val inflater = this.layoutInflater
        val dialogLayout: View = inflater.inflate(
            R.layout.dialog_exit, null, false
        )
        val tvNo = dialogLayout.findViewById<AppCompatTextView>(R.id.tvNo)
        val tvYes = dialogLayout.findViewById<AppCompatTextView>(R.id.tvYes)
        dialogBuilder.setView(dialogLayout)
        // Not cancelable: the user must answer No or Yes.
        dialogBuilder.setCancelable(false)
        exitDialog = dialogBuilder.create()
        try {
            exitDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (exitDialog != null && exitDialog!!.window != null) {
            exitDialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        }
        if (exitDialog != null) {
            exitDialog!!.show()
        }
        tvNo.setOnClickListener {
            exitDialog?.dismiss()
        }
        tvYes.setOnClickListener {
            exitDialog?.dismiss()
            // finishAffinity closes this activity and the ones below it in the task that share its
            // affinity, not just this screen.
            finishAffinity()
        }
    }
    /**
     * Each branch first checks the view id. Magic photo and Background changes need a network
     * connection, while Collage and DSLR do not. Background changes, Collage and DSLR go through
     * their unlock flag first. Creation skips both the network check and any lock.
     */
    override fun onClick(v: View?) {
        val id = v?.getId()
        if (id != null && id == R.id.btnMagicPhoto) {
            if (FileUtils.isNetworkAvailable(this)) {
                FileUtils.animateClick(btnMagicPhoto)
                selectedFeature = getString(R.string.magic_photo)
                checkPermissionsAndOpen()
            } else {
                Toast.makeText(
                    this@MainActivity,
                    getString(R.string.no_internet_connection_turn_on_your_internet_connection_and_try_again),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (id != null && id == R.id.btnBackgroundChanges) {
            if (FileUtils.isNetworkAvailable(this)) {
                // The field was filled in onResume, so an unlock earned since then is not seen
                // here until the activity resumes again.
                if (bgChangeUnlocked == false) {
                    // lockFeature must be set before showLockDialog, because the reward callbacks
                    // read it to choose the preference key.
                    PixelShotApp.lockFeature = getString(R.string.check_lock_bg_change)
                    showLockDialog(this)
                } else {
                    FileUtils.animateClick(btnBackgroundChanges)
                    selectedFeature = getString(R.string.background_changes)
                    checkPermissionsAndOpen()
                }
            } else {
                Toast.makeText(
                    this@MainActivity,
                    getString(R.string.no_internet_connection_turn_on_your_internet_connection_and_try_again),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (id != null && id == R.id.btnCollageMaker) {
            if (collageUnlocked == false) {
                PixelShotApp.lockFeature = getString(R.string.check_lock_collage)
                showLockDialog(this)
            } else {
                FileUtils.animateClick(btnCollageMaker)
                selectedFeature = getString(R.string.collage_maker)
                checkPermissionsAndOpen()
            }
        } else if (id != null && id == R.id.btnDSLREffect) {
            if (dslrUnlocked == false) {
                PixelShotApp.lockFeature = getString(R.string.check_lock_dslr)
                showLockDialog(this)
            } else {
                FileUtils.animateClick(btnDSLREffect)
                selectedFeature = getString(R.string.dslr_effect)
                checkPermissionsAndOpen()
            }
        } else if (id != null && id == R.id.btnTopApp) {
            // This check needs only one entry, but loadMoreApps labels the slot with an app name
            // only when there are at least two.
            if (!moreApps.isEmpty()) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.store_apps_link) + moreApps[0].packageName)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (id != null && id == R.id.btnCreation) {
            PixelShotApp.getInstance().logEvent("magic_photo_creation")
            selectedFeature = getString(R.string.creation)
            checkPermissionsAndOpen()
        } else if (id != null && id == R.id.btnGift) {
            startActivity(Intent(applicationContext, TopAppsActivity::class.java))
        } else if (id != null && id == R.id.btnPro) {
            // premiumStatus is refreshed on every onResume, so this choice reflects the state from
            // the last resume.
            if (premiumStatus == true) {
                startActivity(
                    Intent(
                        applicationContext,
                        com.aldavik.pixelshot.activities.ActivePremiumActivity::class.java
                    )
                )
            } else {
                startActivity(
                    Intent(
                        applicationContext,
                        com.aldavik.pixelshot.activities.PixelShotPremiumActivity::class.java
                    )
                )
            }
        } else if (id != null && id == R.id.btnSetting) {
            startActivity(
                Intent(
                    applicationContext,
                    com.aldavik.pixelshot.activities.SettingActivity::class.java
                )
            )
        } else if (id != null && id == R.id.btnBestApp) {
            // Index 1 is read, so at least two entries are needed.
            if (moreApps.size > 1) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.store_apps_link) + moreApps[1].packageName)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Shows one toast at the first denied permission and stops there. For example, with read
        // granted and write denied, the toast appears at index 1. An empty result, as from an
        // interrupted request, shows nothing.
        if (requestCode == permissionRequestCode) {
            for (i in permissions.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    val builder = Toast.makeText(
                        this@MainActivity,
                        getString(R.string.required_permission),
                        Toast.LENGTH_SHORT
                    )
                    builder.show()
                    break
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    override fun onResume() {
        super.onResume()
        // Runs on first show and on every return to the screen, so changes made on the premium or
        // reward screens are picked up here.
        premiumStatus = PixelShotApp.getInstance()
            .isPremium()
        if (premiumStatus == true) {
            // Premium users get the ad area hidden, the app icon area shown, and all three unlock
            // flags stored as true.
            AppUtils.showNativeAd(this,
                findViewById<LinearLayout?>(R.id.llNativeContainer),
                findViewById<TextView?>(R.id.txtNoSpace))
            rlAdLayout.setVisibility(View.GONE)
            rlAppIcon.setVisibility(View.VISIBLE)
            PixelShotApp.getInstance().preferenceStore
                .let {
                    it?.editor?.remove("isUnLockBGChange")
                    it?.editor?.putBoolean("isUnLockBGChange", true)
                    it?.editor?.apply()
                }
            PixelShotApp.getInstance().preferenceStore
                .let {
                    it?.editor?.remove("isUnLockCollage")
                    it?.editor?.putBoolean("isUnLockCollage", true)
                    it?.editor?.apply()
                }
            PixelShotApp.getInstance().preferenceStore
                .let {
                    it?.editor?.remove("isUnLockdslr")
                    it?.editor?.putBoolean("isUnLockdslr", true)
                    it?.editor?.apply()
                }
            // The lock badges are hidden right away, without waiting for the flag reads below.
            ivLockBGChanges.setVisibility(View.GONE)
            ivLockCollage.setVisibility(View.GONE)
            ivLockDSLR.setVisibility(View.GONE)
        } else {
            rlAdLayout.setVisibility(View.VISIBLE)
            rlAppIcon.setVisibility(View.GONE)
        }
        // The fields onClick checks are read back from storage here; a missing preference store
        // leaves them null.
        bgChangeUnlocked = PixelShotApp.getInstance()
            .preferenceStore?.prefs?.getBoolean("isUnLockBGChange", false)
        // Non-premium users keep the badge from the layout unless this feature's flag was stored
        // as true.
        if (bgChangeUnlocked == true) {
            ivLockBGChanges.setVisibility(View.GONE)
        }
        collageUnlocked = PixelShotApp.getInstance()
            .preferenceStore?.prefs?.getBoolean("isUnLockCollage", false)
        if (collageUnlocked == true) {
            ivLockCollage.setVisibility(View.GONE)
        }
        dslrUnlocked = PixelShotApp.getInstance()
            .preferenceStore?.prefs?.getBoolean("isUnLockdslr", false)
        if (dslrUnlocked == true) {
            ivLockDSLR.setVisibility(View.GONE)
        }
    }
}
