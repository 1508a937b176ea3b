package com.pelbezo.kunicam.activity

import android.os.Bundle
import android.view.View
import np.dcc.protect.EntryPoint

class MainActivity : AppBaseActivity() {

    @JvmField
    var isReady = false

    /**
     * External methods have no Kotlin body. They must be bound before their first call.
     */
    external fun G1()

    external fun R1()

    public external override fun onCreate(savedInstanceState: Bundle?)

    public external override fun onResume()

    public external override fun onPause()

    external override fun onBackPressed()

    public external override fun onDestroy()

    /**
     * The companion is created during MainActivity's static initialization. EntryPoint.stub
     * therefore runs before any external method of this class can be called.
     */
    companion object {
        init {
            EntryPoint.stub(20)
        }

        @JvmStatic
        external fun H1(activity: MainActivity?)

        // Static Kotlin wrappers around the external companion functions. Each passes its
        // arguments through unchanged.
        @JvmStatic
        fun forwardToH1(activity: MainActivity?) = H1(activity)

        @JvmStatic
        external fun I1(activity: MainActivity?, view: View?)

        @JvmStatic
        fun forwardToI1(activity: MainActivity?, view: View?) = I1(activity, view)

        @JvmStatic
        external fun J1(activity: MainActivity?, view: View?)

        @JvmStatic
        fun forwardToJ1(activity: MainActivity?, view: View?) = J1(activity, view)

        @JvmStatic
        external fun K1(activity: MainActivity?, ready: Boolean)

        @JvmStatic
        fun forwardToK1(activity: MainActivity?, ready: Boolean) = K1(activity, ready)

        @JvmStatic
        external fun L1(activity: MainActivity?, view: View?)

        @JvmStatic
        fun forwardToL1(activity: MainActivity?, view: View?) = L1(activity, view)

        @JvmStatic
        external fun M1(activity: MainActivity?, ready: Boolean)

        @JvmStatic
        fun forwardToM1(activity: MainActivity?, ready: Boolean) = M1(activity, ready)

        @JvmStatic
        external fun N1(activity: MainActivity?, view: View?)

        @JvmStatic
        fun forwardToN1(activity: MainActivity?, view: View?) = N1(activity, view)

        @JvmStatic
        external fun O1(activity: MainActivity?, view: View?)

        @JvmStatic
        fun forwardToO1(activity: MainActivity?, view: View?) = O1(activity, view)

        @JvmStatic
        external fun P1(activity: MainActivity?, view: View?)

        @JvmStatic
        fun forwardToP1(activity: MainActivity?, view: View?) = P1(activity, view)

        @JvmStatic
        external fun Q1(activity: MainActivity?)

        @JvmStatic
        fun forwardToQ1(activity: MainActivity?) = Q1(activity)
    }
}
