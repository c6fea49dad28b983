/*
 * The Application object, created once per process before any activity. onCreate fills the static
 * instance and the services that screens reach through getInstance or AppAccessor. The companion's
 * @JvmField values are plain statics that one screen writes and a later screen reads, so they
 * start out null and last only as long as the process.
 */
package com.aldavik.pixelshot

import android.app.Application
import android.content.Context
import app.util.ActionHandler
import app.util.PreferenceStore
import com.aldavik.pixelshot.models.GetCatBackgroundResponse
import org.solovyev.android.checkout.Billing
import push.PushNotifications

/**
 * The application: holds the preference store, the billing connection and the values that the
 * screens hand to each other (which flow opened the crop screen, which feature waits for its
 * unlock, the gallery mode, the creation type, the cached catalogues).
 */
class PixelShotApp : Application() {
    lateinit var preferenceStore: PreferenceStore
    var billing: Billing? = null

    override fun onCreate() {
        super.onCreate()
        // Set first, so the constructors and handlers below can already reach getInstance. Before
        // onCreate runs, every instance!! throws NullPointerException.
        instance = this
        // preferenceStore is lateinit: reading it before this line throws
        // UninitializedPropertyAccessException.
        preferenceStore = PreferenceStore(this)
        // No public key is set ("none" is not one), so no purchase can be verified.
        billing = Billing(this, object : Billing.DefaultConfiguration() {
            override fun getPublicKey(): String = "none"
        })
        // Opened push notifications go to an ActionHandler that holds this application.
        PushNotifications.setOpenedHandler(ActionHandler(this))
    }

    /**
     * Reads the stored flag on every call and falls back to false when it was never written.
     */
    fun isPremium(): Boolean = preferenceStore.prefs.getBoolean("isPremium", false)

    /** Records the kind of creation being made: the tab that CreationActivity opens on. */
    fun logEvent(type: String) {
        creationType = type
    }

    /**
     * The same lookups as the companion's getInstance, for callers that go through this object.
     */
    object AppAccessor {
        @JvmStatic
        fun getInstance(): PixelShotApp = instance!!

        @JvmStatic
        fun getAppContext(): Context = instance!!.applicationContext
    }

    companion object {
        @JvmField
        var instance: PixelShotApp? = null

        /** The flow (check_from_dslr, _template, _background) that opened the photo crop. */
        @JvmField
        var checkFrom: String? = null

        /** The locked feature whose lock dialog is open (check_lock_*). */
        @JvmField
        var lockFeature: String? = null

        /** "grid" picks photos for a new collage, "gridChange" replaces one piece. */
        @JvmField
        var galleryMode: String? = null

        /**
         * Set through logEvent.
         */
        @JvmField
        var creationType: String? = null

        @JvmField
        var templateCategoryData: GetCatBackgroundResponse.Data? = null

        @JvmField
        var catalogData: GetCatBackgroundResponse.Data? = null

        @JvmStatic
        fun getInstance(): PixelShotApp = instance!!
    }
}
