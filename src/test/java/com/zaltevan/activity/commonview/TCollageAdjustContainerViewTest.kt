/*
 * Tests the collage adjust panel hosted in a bare activity, with a delegate that offers either one
 * FilterConfig or a list of them and counts render requests. Helpers tap rows in the panel's lists
 * and drag a seek bar to its right edge. The tests check that contrast writes to one config or to
 * every config in the list, that a dark level dragged past the light level is not stored, that a
 * locked 3D item leaves the glitch value unset, and that tools with their own containers show
 * them.
 */
package com.zaltevan.activity.commonview

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelbezo.kunicam.view.adjustcontainer.AdjustItemView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustColorlevelGammaFilterContainerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.AdjustDelegate
import unnamed.FilterConfig
import unnamed.FilterType
import unnamed.ViewIds2
import upink.camera.com.commonlib.view.TypeBtnRecylerView

@RunWith(RobolectricTestRunner::class)
class TCollageAdjustContainerViewTest {

    /**
     * JUnit makes a new test instance for each test, so this count starts at 0 every time.
     */
    private var renders = 0

    /** Hosts the panel in an activity with a delegate holding single or, when it is null, list. */
    private fun host(single: FilterConfig?, list: List<FilterConfig>?): TCollageAdjustContainerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val panel = TCollageAdjustContainerView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(panel)
        panel.setAdjustDelegate(object : AdjustDelegate {
            override val pinkGroupFilter = single
            override val pinkGroupFilteList = list
            override fun notifyFilterChanged(render: Boolean) { renders++ }
            override fun showFilterTip(tip: String?, show: Boolean) {}
            override fun closeAdjust() {}
        })
        ShadowLooper.idleMainLooper()
        return panel
    }

    private fun tap(list: RecyclerView, pos: Int) = list.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()

    /** Picks contrast (the first tool) and drags the seek bar to its end. */
    private fun dragContrastToEnd(panel: TCollageAdjustContainerView) {
        tap(panel.findViewById(ViewIds2.filterListRecyclerView), 0)
        dragToEnd(panel.findViewById<NormalTwoLineSeekBar>(ViewIds2.filterSeekBar2))
    }

    /**
     * Sends only down and up at the bar's right edge, with no move in between.
     */
    private fun dragToEnd(bar: View) {
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, bar.width.toFloat(), bar.height / 2f, 0))
        }
    }

    @Test
    fun seekBarWritesTheToolValueToTheDelegatesConfig() {
        val config = FilterConfig()
        dragContrastToEnd(host(config, null))
        // Contrast dragged to the end gives 1.50, and exactly one render is requested.
        assertEquals("@adjust contrast 1.50", config.getConfigString())
        assertEquals(1, renders)
    }

    @Test
    fun seekBarWritesToEveryConfigOfTheList() {
        val configs = listOf(FilterConfig(), FilterConfig())
        dragContrastToEnd(host(null, configs))
        // With a null single config, the same value is written to every config in the list.
        configs.forEach { assertEquals(1.5f, it.getAdjustConfig(FilterType.CONTRAST).value, 0.001f) }
    }

    @Test
    fun aDarkLevelReleasedPastTheLightLevelIsNotCommitted() {
        val config = FilterConfig()
        val levels = host(config, null).findViewById<AdjustColorlevelGammaFilterContainerView>(ViewIds2.colorLevelGammaFilterContainer)
        // The levels container is shown and refreshed by hand. Dragging dark to the end passes the
        // light level, so the dark value stays at 0, but a render is still requested.
        levels.visibility = View.VISIBLE
        levels.refreshSeekBars()
        ShadowLooper.idleMainLooper()
        dragToEnd(levels.findViewById<AdjustItemView>(ViewIds2.darkItemView).seekBar)
        assertEquals(0f, config.getAdjustConfig(FilterType.LEVEL_Dark).value, 0f)
        assertEquals(1, renders)
    }

    @Test
    fun aLocked3DItemStaysUnappliedAndAFreeOneApplies() {
        val config = FilterConfig()
        val threeD = host(config, null).findViewById<RecyclerView>(ViewIds2.threeDRecyclerView)
        // Item 3 is locked and leaves glitchValue at -1; free item 2 sets it to 1.
        tap(threeD, 3)
        assertEquals(-1, config.glitchValue)
        tap(threeD, 2)
        assertEquals(1, config.glitchValue)
    }

    @Test
    fun toolsShownThroughTheirPartsGetTheirContainerAndTheGradientRowApplies() {
        val config = FilterConfig()
        val panel = host(config, null)
        val tools = panel.findViewById<RecyclerView>(ViewIds2.filterListRecyclerView)
        // Scrolling first binds row 8. That tool shows the colour-balance container, and a drag of
        // its red slider writes a colorbalance entry.
        tools.scrollToPosition(8)
        ShadowLooper.idleMainLooper()
        tap(tools, 8)
        val balance = panel.findViewById<View>(ViewIds2.colorBalanceFilterContainer)
        assertEquals(View.VISIBLE, balance.visibility)
        ShadowLooper.idleMainLooper()
        dragToEnd(balance.findViewById<AdjustItemView>(ViewIds2.redBalanceItemView).seekBar)
        val balanced = config.getConfigString()
        assertTrue(balanced, balanced.startsWith("@adjust colorbalance "))

        tools.scrollToPosition(5)
        ShadowLooper.idleMainLooper()
        // Tool 5 leaves the HSL container hidden and the config unchanged. Row 0 of the secondary
        // type buttons then adds a krblend entry for gradient1.
        tap(tools, 5)
        assertEquals(View.GONE, panel.findViewById<View>(ViewIds2.hslFilterContainer).visibility)
        assertEquals(balanced, config.getConfigString())

        tap(panel.findViewById<TypeBtnRecylerView>(ViewIds2.secondaryTypeBtnView).recyclerView, 0)
        assertTrue(config.getConfigString(), config.getConfigString().contains(Regex("@krblend \\w+ gradient/gradient1.jpg")))
    }
}
