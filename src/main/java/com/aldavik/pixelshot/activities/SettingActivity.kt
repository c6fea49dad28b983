/*
 * Runs the settings screen: a native ad slot, a randomly picked promoted app, and links to top
 * apps, premium, sharing and rating. It also shows a dialog that reports the size of the template
 * data and can delete it, and a feedback dialog. A single onClick routes every registered tap by
 * view id. To send feedback, the submit button creates a FeedbackPresenter with this activity as
 * its FeedbackView and queues the request through a FeedbackCallback. The FeedbackView overrides
 * further down restore the dialog's controls, show an error or close the dialog. Both dialogs are
 * stored in feedbackDialog, so dismiss and findViewById act on whichever dialog was built last.
 */
package com.aldavik.pixelshot.activities

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.support.AppUtils.showNativeAd
import com.pesonal.adsdk.AppManage
import com.pesonal.adsdk.MoreAppItem
import com.bumptech.glide.Glide
import com.aldavik.pixelshot.PixelShotApp
import app.network.ApiClient
import app.callbacks.DeleteFileClickListener
import app.callbacks.MoreAppLoadListener
import app.callbacks.FeedbackDialogDismissListener
import com.aldavik.pixelshot.models.GetFeedbackResponse
import com.aldavik.pixelshot.mvp.feedback.FeedbackCallback
import com.aldavik.pixelshot.mvp.feedback.FeedbackPresenter
import com.aldavik.pixelshot.mvp.feedback.FeedbackView
import app.util.FileUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pixelshot.photovideoeditor.R
import java.io.File
import java.text.DecimalFormat
import java.util.Random

class SettingActivity : AppCompatActivity(), View.OnClickListener, FeedbackView {
  /**
   * Hidden in onResume once the user is premium.
   */
  protected lateinit var adLayout: RelativeLayout
  private lateinit var clearDataText: AppCompatTextView
  private lateinit var topAppsText: AppCompatTextView
  private lateinit var premiumText: AppCompatTextView
  private lateinit var shareAppText: AppCompatTextView
  private lateinit var versionText: AppCompatTextView
  private lateinit var badIcon: AppCompatImageView
  private lateinit var goodIcon: AppCompatImageView
  private lateinit var excellentIcon: AppCompatImageView
  private lateinit var topAppIcon: AppCompatImageView
  private lateinit var topAppLayout: RelativeLayout
  private lateinit var topAppName: AppCompatTextView
  /**
   * Shows a loading animation while topAppIcon fetches its remote image.
   */
  lateinit var moreAppLoader: AppCompatImageView
  /**
   * Filled from AppManage in onCreate. An empty list means no promoted app is shown and the row
   * does nothing.
   */
  private var moreApps: List<MoreAppItem> = ArrayList()
  /**
   * Chosen once in onCreate and reused when rlTopApp is tapped, so the link opens the same app
   * whose name and icon are shown.
   */
  private var randomIndex: Int = 0
  /**
   * Refreshed on every onResume, so the premium row routes by the latest state.
   */
  private var premiumEnabled: Boolean? = false
  private var feedbackPresenter: FeedbackPresenter? = null
  @JvmField var feedbackDialog: AlertDialog? = null
  /**
   * Assigned each time the feedback dialog is built. onLoadingFinished reads it, so that method
   * only works after showFeedbackDialog has run.
   */
  private lateinit var feedbackProgress: ProgressBar

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_setting)
    // The back arrow has its own listener here that simply calls finish().
    findViewById<View>(R.id.ivBack).setOnClickListener({ finish() })
    showNativeAd(this, findViewById<LinearLayout>(R.id.llNativeContainer), findViewById<TextView>(R.id.txtNoSpace))
    adLayout = findViewById(R.id.rlAdLayout)
    clearDataText = findViewById(R.id.tvClearData)
    topAppsText = findViewById(R.id.tvTopApps)
    premiumText = findViewById(R.id.tvGetPremium)
    shareAppText = findViewById(R.id.tvShareApp)
    clearDataText.setOnClickListener(this)
    topAppsText.setOnClickListener(this)
    premiumText.setOnClickListener(this)
    shareAppText.setOnClickListener(this)
    badIcon = findViewById(R.id.ivBad)
    goodIcon = findViewById(R.id.ivGood)
    excellentIcon = findViewById(R.id.ivExcellent)
    badIcon.setOnClickListener(this)
    goodIcon.setOnClickListener(this)
    excellentIcon.setOnClickListener(this)
    topAppLayout = findViewById(R.id.rlTopApp)
    topAppLayout.setOnClickListener(this)
    topAppIcon = findViewById(R.id.ivTopAppIcon)
    topAppName = findViewById(R.id.tvTopAppName)
    moreAppLoader = findViewById(R.id.ivMoreAppLoader)
    versionText = findViewById(R.id.tvVersion)
    versionText.text = getString(R.string.arg_version, "2.4")
    moreApps = AppManage.getInstance(this)._MoreAppData
    // Random().nextInt(size) returns 0 to size-1; for example, 5 apps give an index from 0 to 4.
    // This guard keeps nextInt from running with a size of 0.
    if (moreApps.isNotEmpty()) {
      randomIndex = Random().nextInt(moreApps.size)
      // The loader animation starts before the icon request. MoreAppLoadListener is handed this
      // activity for that request.
      Glide.with(this).load(R.drawable.loadinggif).into(moreAppLoader)
      topAppName.text = moreApps[randomIndex].appName
      Glide.with(this).load(moreApps[randomIndex].iconUrl).listener(MoreAppLoadListener(this)).into(topAppIcon)
    } else {
      // With no promoted apps, the icon is hidden and the label falls back to the ads string.
      topAppIcon.visibility = View.GONE
      topAppName.text = getString(R.string.ads)
    }
  }

  override fun onResume() {
    super.onResume()
    // Read on every resume, so a change in premium state made on another screen applies when the
    // user returns here.
    premiumEnabled = PixelShotApp.getInstance().isPremium()
    if (premiumEnabled == true) {
      showNativeAd(this, findViewById<LinearLayout>(R.id.llNativeContainer), findViewById<TextView>(R.id.txtNoSpace))
      adLayout.visibility = View.GONE
    }
  }

  override fun onClick(view: View?) {
    when (view?.id) {
      R.id.ivBack -> {
        onBackPressed()
      }

      R.id.tvClearData -> {
        val alertDialogBuilder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(this)
        val inflater: LayoutInflater = layoutInflater
        val alertView: View = inflater.inflate(R.layout.dialog_cleandata, null, false)
        val fileSizeLabel: AppCompatTextView = alertView.findViewById(R.id.tvShareTitle)
        val cancelButton: AppCompatTextView = alertView.findViewById(R.id.tvNo)
        val deleteButton: MaterialButton = alertView.findViewById(R.id.btnYes)
        val internalDirectory: File = applicationContext.filesDir
        // The template folder is filesDir/<template_zip string>. It is created when missing, so
        // the size scan below has a folder to list.
        val templateDirectory: File = File(internalDirectory.absolutePath + File.separator + getString(R.string.template_zip))
        if (!templateDirectory.exists()) {
          templateDirectory.mkdir()
        }
        val filePath: String = templateDirectory.absolutePath + File.separator
        val templateFolder: File = File(filePath)
        // Sum the sizes of all files inside the template subfolders
        val total: Int = templateFolder.listFiles().sumOf { subFolder: File ->
          File(subFolder.absolutePath).listFiles().sumOf { file ->
            return@sumOf file.length().toInt()
          }
        }
        // Integer division truncates to whole KB. Example: 3,670,016 bytes become 3584 KB, and
        // then 3.5 MB.
        val totalSize: Int = total / 1024
        val sizeInMB: Double = totalSize / 1024.0
        val df = DecimalFormat("0.00")
        // Above 1 MB the label reads "3.50 MB". Otherwise it shows whole KB with two decimals; for
        // example, 512 KB reads "512.00 KB".
        fileSizeLabel.text = getString(R.string.clean_data, (if (sizeInMB > 1) "${df.format(sizeInMB)} MB" else "${df.format(totalSize)} KB"))

        alertDialogBuilder.setView(alertView)
        alertDialogBuilder.setCancelable(false)
        // Stored in the same field as the feedback dialog, replacing any earlier one.
        feedbackDialog = alertDialogBuilder.create()
        try {
          // A failure here is only logged, so the dialog still opens with a title area.
          feedbackDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        } catch (exception: Exception) {
          exception.printStackTrace()
        }
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows around the content.
        feedbackDialog?.window?.let { window -> window.setBackgroundDrawable(ColorDrawable(0)) }
        feedbackDialog?.show()
        cancelButton.setOnClickListener(FeedbackDialogDismissListener(this))
        // The delete listener gets the same template folder whose size was just shown.
        deleteButton.setOnClickListener(DeleteFileClickListener(this, templateFolder))
      }

      R.id.tvTopApps -> {
        startActivity(Intent(this, TopAppsActivity::class.java))
      }

      R.id.tvGetPremium -> {
        if (premiumEnabled == true) {
          startActivity(Intent(this, ActivePremiumActivity::class.java))
        } else {
          startActivity(Intent(this, PixelShotPremiumActivity::class.java))
        }
      }

      R.id.tvShareApp -> {
        // The shared text is the message resource with the app's package name appended.
        val message: String = getString(R.string.share_photo_message_with_link) + "com.pixelshot.photovideoeditor"
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_TEXT, message)
        startActivity(Intent.createChooser(sharingIntent, "Share Using"))
      }

      // Bad and Good both open the feedback dialog; only Excellent leads to the store rating page.
      R.id.ivBad -> {
        showFeedbackDialog(this@SettingActivity)
      }

      R.id.ivGood -> {
        showFeedbackDialog(this@SettingActivity)
      }

      R.id.rlTopApp -> {
        if (moreApps.isNotEmpty()) {
          try {
            // The store link uses the package at randomIndex. A failure to start it, such as no
            // app that can handle the link, is only logged.
            val uri: Uri = Uri.parse(getString(R.string.store_apps_link) + moreApps[randomIndex].packageName)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
          } catch (exception: Exception) {
            exception.printStackTrace()
          }
        }
      }

      R.id.ivExcellent -> {
        val uri: Uri = Uri.parse(getString(R.string.app_rate_url) + "com.pixelshot.photovideoeditor")
        startActivity(Intent(Intent.ACTION_VIEW, uri))
      }
    }
  }

  private fun showFeedbackDialog(activity: Activity) {
    // Every call builds a new dialog and replaces feedbackDialog and feedbackProgress, so the
    // overrides below always act on the newest one.
    val alertDialogBuilder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(activity)
    val inflater: LayoutInflater = layoutInflater
    val alertView: View = inflater.inflate(R.layout.dialog_sharefeedback, null, false)
    val editText: AppCompatEditText = alertView.findViewById(R.id.etTypeFeedback)
    val noInternet: AppCompatTextView = alertView.findViewById(R.id.tvNoInternet)
    val cancelButton: AppCompatTextView = alertView.findViewById(R.id.tvCancel)
    val submitButton: MaterialButton = alertView.findViewById(R.id.btnSubmit)
    feedbackProgress = alertView.findViewById(R.id.pbFeedbackResult)
    alertDialogBuilder.setView(alertView)
    alertDialogBuilder.setCancelable(false)
    feedbackDialog = alertDialogBuilder.create()
    try {
      feedbackDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
    } catch (exception: Exception) {
      exception.printStackTrace()
    }
    feedbackDialog?.window?.let { window -> window.setBackgroundDrawable(ColorDrawable(0)) }
    feedbackDialog?.show()
    cancelButton.setOnClickListener { feedbackDialog?.dismiss() }
    // Checks run in order: network first, then non-empty text, then sending.
    submitButton.setOnClickListener {
      if (FileUtils.isNetworkAvailable(this)) {
        if (!editText.text.isNullOrEmpty()) {
          // A new presenter is created for each submit and kept in feedbackPresenter.
          val presenter = FeedbackPresenter(this)
          feedbackPresenter = presenter
          val feedback: String = editText.text.toString()
          val presenterView = presenter.view
          if (presenterView != null && presenterView.isNetworkConnected()) {
            // The client is created on first use and then reused from ApiClient.instance.
            if (ApiClient.instance == null) {
              ApiClient.instance = ApiClient()
            }
            val apiClient = ApiClient.instance as ApiClient
            // enqueue sends the request asynchronously. FeedbackCallback receives the presenter
            // and the typed text.
            apiClient.api.getUserFeedback("2", feedback).enqueue(FeedbackCallback(presenter, feedback))
          } else {
            presenter.view?.onLoadingFinished()
          }
          // While the request is pending, the spinner replaces both buttons and the text box is
          // locked.
          feedbackProgress.visibility = View.VISIBLE
          submitButton.visibility = View.INVISIBLE
          cancelButton.visibility = View.INVISIBLE
          editText.isEnabled = false
        } else {
          Toast.makeText(activity, getString(R.string.write_review), Toast.LENGTH_SHORT).show()
        }
      } else {
        // Without a network, the message is shown and the dialog stays open so the user can retry.
        noInternet.visibility = View.VISIBLE
      }
    }
  }

  override fun isNetworkConnected(): Boolean {
    return FileUtils.isNetworkAvailable(this)
  }

  override fun onLoadingFinished() {
    // The request is over: the dialog's controls come back, so a failed send can be sent again
    // or cancelled. A sent one closes the dialog right after.
    feedbackProgress.visibility = View.GONE
    // The views are found again through the dialog, because the local references from
    // showFeedbackDialog are not kept.
    feedbackDialog?.findViewById<View>(R.id.btnSubmit)?.visibility = View.VISIBLE
    feedbackDialog?.findViewById<View>(R.id.tvCancel)?.visibility = View.VISIBLE
    feedbackDialog?.findViewById<View>(R.id.etTypeFeedback)?.isEnabled = true
  }

  override fun onError(throwable: Throwable) {
    // Shows the throwable's message as a short toast and leaves the dialog as it is.
    Toast.makeText(this, throwable.message, Toast.LENGTH_SHORT).show()
  }

  override fun onFeedbackSubmitted(response: GetFeedbackResponse) {
    // Closes whichever dialog feedbackDialog currently holds.
    feedbackDialog?.dismiss()
  }

}
