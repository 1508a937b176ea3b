/*
 * Runs the home screen. onCreate inflates the layout, gives five buttons one click router and
 * marks the ad banner ready. Each click goes through forwardToOnButtonClick to onButtonClick,
 * which picks a companion opener by view id. The camera and gallery openers launch their screen
 * only from a permission callback. The isReady flag is the state shared with the lifecycle:
 * onResume shows the banner again only while it is true, and onDestroy empties the banner
 * container.
 */
package com.pelbezo.kunicam.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.filter.image.camera.film.polaroid.fuji.R
import com.zaltevan.activity.activity.SinglePhotoSelectorActivity
import com.zaltevan.activity.activity.store.StoreActivity
import np.dcc.protect.EntryPoint
import unnamed.PermissionHelper

class MainActivity : AppBaseActivity() {

    /**
     * Starts false. Only setBannerReady changes it, and resumeBanner reads it.
     */
    @JvmField
    var isReady = false

    /**
     * Built with the activity, before onCreate. Its show and hide calls look up views, so they
     * work only after setContentView has run.
     */
    private val bannerListener = MainActivityBannerListener(this)

    /**
     * Every button of the main screen goes through onButtonClick.
     */
    fun setupButtons() {
        // All five ids must exist in activity_main; a missing one gives null here and the listener
        // call throws.
        for (id in intArrayOf(R.id.main_camera, R.id.main_classic_camera, R.id.main_gallery, R.id.main_settings, R.id.main_store)) {
            findViewById<View>(id).setOnClickListener { forwardToOnButtonClick(this, it) }
        }
    }

    /**
     * The banner shows once the screen is ready.
     */
    fun initBanner() {
        forwardToSetBannerReady(this, true)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setupButtons and initBanner, because both look up views in this layout;
        // initBanner shows the banner at once.
        setContentView(R.layout.activity_main)
        setupButtons()
        initBanner()
    }

    public override fun onResume() {
        super.onResume()
        forwardToResumeBanner(this)
    }

    public override fun onPause() {
        super.onPause()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    public override fun onDestroy() {
        // Empties the ad container before the superclass teardown runs.
        forwardToHideBanner(this)
        super.onDestroy()
    }

    /**
     * The companion is created during MainActivity's static initialization, so EntryPoint.stub
     * runs first.
     */
    companion object {
        init {
            EntryPoint.stub(20)
        }

        // Shows the banner again when the screen comes back.
        @JvmStatic
        fun resumeBanner(activity: MainActivity?) {
            // The !! throws on a null activity. While isReady is false the call does nothing, so a
            // banner taken away by setBannerReady(false) stays away.
            if (activity!!.isReady) activity.bannerListener.showAd()
        }

        // Static wrappers around the companion functions. Each passes its arguments through
        // unchanged.
        @JvmStatic
        fun forwardToResumeBanner(activity: MainActivity?) = resumeBanner(activity)

        // The camera, after camera permission.
        @JvmStatic
        fun openCamera(activity: MainActivity?, view: View?) {
            // The grant result arrives later in the callback; a denial ends there with no screen
            // and no message.
            PermissionHelper.requestCamera(activity!!) { granted -> forwardToOnCameraPermissionResult(activity, granted) }
        }

        @JvmStatic
        fun forwardToOpenCamera(activity: MainActivity?, view: View?) = openCamera(activity, view)

        // The gallery, after storage permission.
        @JvmStatic
        fun openGallery(activity: MainActivity?, view: View?) {
            // On a grant, the selector is started with ImageHandleActivity's class; on a denial
            // nothing starts.
            PermissionHelper.requestPermission(activity!!) { granted ->
                if (granted) SinglePhotoSelectorActivity.startSelector(activity, ImageHandleActivity::class.java)
            }
        }

        @JvmStatic
        fun forwardToOpenGallery(activity: MainActivity?, view: View?) = openGallery(activity, view)

        // Marks the banner ready and shows it, or takes it away.
        @JvmStatic
        fun setBannerReady(activity: MainActivity?, ready: Boolean) {
            // The flag is set before the banner is shown or hidden, so a later resumeBanner
            // follows this choice.
            activity!!.isReady = ready
            if (ready) activity.bannerListener.showAd() else activity.bannerListener.hideAd()
        }

        @JvmStatic
        fun forwardToSetBannerReady(activity: MainActivity?, ready: Boolean) = setBannerReady(activity, ready)

        // Settings.
        @JvmStatic
        fun openSettings(activity: MainActivity?, view: View?) {
            activity!!.startActivity(Intent(activity, AppConfigsActivity::class.java))
        }

        @JvmStatic
        fun forwardToOpenSettings(activity: MainActivity?, view: View?) = openSettings(activity, view)

        // Opens the camera once its permission is granted.
        @JvmStatic
        fun onCameraPermissionResult(activity: MainActivity?, granted: Boolean) {
            if (granted) activity!!.startActivity(Intent(activity, ImageCameraActivityNew::class.java))
        }

        @JvmStatic
        fun forwardToOnCameraPermissionResult(activity: MainActivity?, granted: Boolean) = onCameraPermissionResult(activity, granted)

        // The store, on its first page.
        @JvmStatic
        fun openStore(activity: MainActivity?, view: View?) {
            StoreActivity.start(activity!!, 0, 0)
        }

        @JvmStatic
        fun forwardToOpenStore(activity: MainActivity?, view: View?) = openStore(activity, view)

        // The classic camera.
        @JvmStatic
        fun openClassicCamera(activity: MainActivity?, view: View?) {
            activity!!.startActivity(Intent(activity, ImageCameraActivity::class.java))
        }

        @JvmStatic
        fun forwardToOpenClassicCamera(activity: MainActivity?, view: View?) = openClassicCamera(activity, view)

        // Routes a tapped button to its screen.
        @JvmStatic
        fun onButtonClick(activity: MainActivity?, view: View?) {
            // A null view throws at the !!, and an id not listed below matches no branch, so
            // nothing happens.
            when (view!!.id) {
                R.id.main_camera -> forwardToOpenCamera(activity, view)
                R.id.main_classic_camera -> forwardToOpenClassicCamera(activity, view)
                R.id.main_gallery -> forwardToOpenGallery(activity, view)
                R.id.main_settings -> forwardToOpenSettings(activity, view)
                R.id.main_store -> forwardToOpenStore(activity, view)
            }
        }

        @JvmStatic
        fun forwardToOnButtonClick(activity: MainActivity?, view: View?) = onButtonClick(activity, view)

        // Takes the banner away when the screen goes.
        @JvmStatic
        fun hideBanner(activity: MainActivity?) {
            // Only removes the ad views; isReady keeps its value.
            activity!!.bannerListener.hideAd()
        }

        @JvmStatic
        fun forwardToHideBanner(activity: MainActivity?) = hideBanner(activity)
    }
}
