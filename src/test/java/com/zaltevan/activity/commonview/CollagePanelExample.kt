/*
 * Hosts the collage adjust panel in a bare activity and prints the config string after a simulated
 * drag.
 */
package com.zaltevan.activity.commonview

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.AdjustDelegate
import unnamed.FilterConfig
import unnamed.ViewIds2

/**
 * The collage adjust panel's host, which nothing in the app provides: puts the panel in an activity
 * and hands it a delegate holding one FilterConfig; the delegate prints what the panel asks of it.
 * Then does as a user would: picks the contrast tool, drags the seek bar and prints the config string.
 * Run with: mvn -q test -Dtest=CollagePanelExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class CollagePanelExample {

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The panel is built with an empty attribute set and made the activity's whole content.
        val panel = TCollageAdjustContainerView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(panel)
        val config = FilterConfig()
        panel.setAdjustDelegate(object : AdjustDelegate {
            // The panel is given one config and no list, so every change lands in config; each
            // render callback prints it.
            override val pinkGroupFilter = config
            override val pinkGroupFilteList: List<FilterConfig>? = null
            override fun notifyFilterChanged(render: Boolean) = println("render: " + config.getConfigString())
            override fun showFilterTip(tip: String?, show: Boolean) = println("tip: $tip")
            override fun closeAdjust() = println("close")
        })
        // Idling binds the tool list so row 0 has a view holder to tap.
        ShadowLooper.idleMainLooper()

        // The tools list starts with contrast.
        panel.findViewById<RecyclerView>(ViewIds2.filterListRecyclerView)
            .findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val bar = panel.findViewById<NormalTwoLineSeekBar>(ViewIds2.filterSeekBar2)
        val time = SystemClock.uptimeMillis()
        // All three events share one timestamp. x is a fraction of the full bar width with no
        // inset, carrying the thumb from the middle to 80% of the width.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0.5f, MotionEvent.ACTION_MOVE to 0.65f, MotionEvent.ACTION_UP to 0.8f)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, bar.width * x, bar.height / 2f, 0))
        }
        println("Config: " + config.getConfigString())
    }
}
