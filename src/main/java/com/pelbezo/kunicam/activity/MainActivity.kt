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

    @JvmField
    var isReady = false

    private val bannerListener = MainActivityBannerListener(this)

    /**
     * Every button of the main screen goes through P1.
     */
    fun G1() {
        for (id in intArrayOf(R.id.main_camera, R.id.main_classic_camera, R.id.main_gallery, R.id.main_settings, R.id.main_store)) {
            findViewById<View>(id).setOnClickListener { forwardToP1(this, it) }
        }
    }

    /**
     * The banner shows once the screen is ready.
     */
    fun R1() {
        forwardToK1(this, true)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        G1()
        R1()
    }

    public override fun onResume() {
        super.onResume()
        forwardToH1(this)
    }

    public override fun onPause() {
        super.onPause()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    public override fun onDestroy() {
        forwardToQ1(this)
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
        fun H1(activity: MainActivity?) {
            if (activity!!.isReady) activity.bannerListener.showAd()
        }

        // Static Kotlin wrappers around the external companion functions. Each passes its
        // arguments through unchanged.
        @JvmStatic
        fun forwardToH1(activity: MainActivity?) = H1(activity)

        // The camera, after camera permission.
        @JvmStatic
        fun I1(activity: MainActivity?, view: View?) {
            PermissionHelper.requestCamera(activity!!) { granted -> forwardToM1(activity, granted) }
        }

        @JvmStatic
        fun forwardToI1(activity: MainActivity?, view: View?) = I1(activity, view)

        // The gallery, after storage permission.
        @JvmStatic
        fun J1(activity: MainActivity?, view: View?) {
            PermissionHelper.requestPermission(activity!!) { granted ->
                if (granted) SinglePhotoSelectorActivity.startSelector(activity, ImageHandleActivity::class.java)
            }
        }

        @JvmStatic
        fun forwardToJ1(activity: MainActivity?, view: View?) = J1(activity, view)

        // Marks the banner ready and shows it, or takes it away.
        @JvmStatic
        fun K1(activity: MainActivity?, ready: Boolean) {
            activity!!.isReady = ready
            if (ready) activity.bannerListener.showAd() else activity.bannerListener.hideAd()
        }

        @JvmStatic
        fun forwardToK1(activity: MainActivity?, ready: Boolean) = K1(activity, ready)

        // Settings.
        @JvmStatic
        fun L1(activity: MainActivity?, view: View?) {
            activity!!.startActivity(Intent(activity, AppConfigsActivity::class.java))
        }

        @JvmStatic
        fun forwardToL1(activity: MainActivity?, view: View?) = L1(activity, view)

        // Opens the camera once its permission is granted.
        @JvmStatic
        fun M1(activity: MainActivity?, ready: Boolean) {
            if (ready) activity!!.startActivity(Intent(activity, ImageCameraActivityNew::class.java))
        }

        @JvmStatic
        fun forwardToM1(activity: MainActivity?, ready: Boolean) = M1(activity, ready)

        // The store, on its first page.
        @JvmStatic
        fun N1(activity: MainActivity?, view: View?) {
            StoreActivity.start(activity!!, 0, 0)
        }

        @JvmStatic
        fun forwardToN1(activity: MainActivity?, view: View?) = N1(activity, view)

        // The classic camera.
        @JvmStatic
        fun O1(activity: MainActivity?, view: View?) {
            activity!!.startActivity(Intent(activity, ImageCameraActivity::class.java))
        }

        @JvmStatic
        fun forwardToO1(activity: MainActivity?, view: View?) = O1(activity, view)

        // Routes a tapped button to its screen.
        @JvmStatic
        fun P1(activity: MainActivity?, view: View?) {
            when (view!!.id) {
                R.id.main_camera -> forwardToI1(activity, view)
                R.id.main_classic_camera -> forwardToO1(activity, view)
                R.id.main_gallery -> forwardToJ1(activity, view)
                R.id.main_settings -> forwardToL1(activity, view)
                R.id.main_store -> forwardToN1(activity, view)
            }
        }

        @JvmStatic
        fun forwardToP1(activity: MainActivity?, view: View?) = P1(activity, view)

        // Takes the banner away when the screen goes.
        @JvmStatic
        fun Q1(activity: MainActivity?) {
            activity!!.bannerListener.hideAd()
        }

        @JvmStatic
        fun forwardToQ1(activity: MainActivity?) = Q1(activity)
    }
}
