/*
 * Shows a four-tab pager of creation fragments and opens it on the tab that matches the shared
 * PixelShotApp.creationType value. onCreate binds the back button at once. It then posts the tab
 * and pager setup to the main looper, so that setup runs after onCreate returns. Both the toolbar
 * arrow and the system back key start MainActivity instead of finishing this screen.
 */
package com.aldavik.pixelshot.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import app.adapters.TabPagerAdapter
import app.creations.AllCreationFragment
import app.creations.CollageMakerFragment
import app.creations.DslrEffectFragment
import app.creations.MagicPhotoFragment
import com.aldavik.pixelshot.PixelShotApp
import com.google.android.material.tabs.TabLayout
import com.pixelshot.photovideoeditor.R

class CreationActivity : AppCompatActivity(), View.OnClickListener {
  private lateinit var backButton: AppCompatImageView
  private lateinit var tabLayout: TabLayout
  private lateinit var viewPager: ViewPager
  private lateinit var viewPagerAdapter: TabPagerAdapter

  override fun onClick(view: View?) {
    if (view?.id == R.id.ivBack) {
      // The arrow goes through the same back path as the system key, so both end in starting
      // MainActivity.
      onBackPressed()
    }
  }

  /**
   * super is not called, so this activity is not finished; a new MainActivity is started on top of
   * it.
   */
  override fun onBackPressed() {
    val intent = Intent(this@CreationActivity, MainActivity::class.java)
    startActivity(intent)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_creation)
    backButton = findViewById(R.id.ivBack)
    backButton.setOnClickListener(this)
    // The posted block runs on a later main-thread pass. Until it has run, tabLayout, viewPager
    // and viewPagerAdapter are unset, so nothing may read them before then.
    Handler(Looper.getMainLooper()).post(Runnable {
      tabLayout = findViewById(R.id.tlTitle)
      viewPager = findViewById(R.id.vpContainer)
      viewPagerAdapter = TabPagerAdapter(supportFragmentManager)

      // The order of adding fixes tab positions 0 to 3, and the creationType mapping below relies
      // on that order.
      viewPagerAdapter.addFragment(MagicPhotoFragment(), resources.getString(R.string.magic_photo_creation))
      viewPagerAdapter.addFragment(AllCreationFragment(), resources.getString(R.string.bg_changes_creation))
      viewPagerAdapter.addFragment(DslrEffectFragment(), resources.getString(R.string.dslr_effect_creation))
      viewPagerAdapter.addFragment(CollageMakerFragment(), resources.getString(R.string.collage_creation))
      viewPager.adapter = viewPagerAdapter
      // setupWithViewPager builds one tab per adapter page, using the titles passed above.
      tabLayout.setupWithViewPager(viewPager)
      // With four pages, a limit of 4 keeps every page alive, so switching tabs does not rebuild a
      // fragment.
      viewPager.offscreenPageLimit = 4
      // The TabLayout's first child is cast to the strip that holds one view per tab. Each tab
      // view gets a listener that consumes long presses.
      val tabStrip: LinearLayout = tabLayout.getChildAt(0) as LinearLayout
      (0 until tabStrip.childCount).forEach { i ->
        tabStrip.getChildAt(i).setOnLongClickListener(TabLongClickListener)
      }

      // Example: "dslr_effect_creation" selects index 2. Any value not listed falls back to the
      // first tab.
      if (PixelShotApp.creationType == "magic_photo_creation") {
        viewPager.currentItem = 0
      } else if (PixelShotApp.creationType == "bg_changes_creation") {
        viewPager.currentItem = 1
      } else if (PixelShotApp.creationType == "dslr_effect_creation") {
        viewPager.currentItem = 2
      } else if (PixelShotApp.creationType == "collage_creation") {
        viewPager.currentItem = 3
      } else {
        viewPager.currentItem = 0
      }
    })
  }
}
