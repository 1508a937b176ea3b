/*
 * Shows three seek bars that multiply the red, green and blue channels of an image.
 * refreshSeekBars passes each bar's item view to setupChannelItem. setupChannelItem matches the
 * item against the cached red, green and blue views to choose a filter type and gradient colors.
 * It then styles the bar, registers this view as its listener and loads the matching AdjustConfig
 * into it. The seek callbacks read the bar's AdjustConfig tag and forward its filter type and
 * progress to applyFilterValue. They pass false while dragging and true on release.
 */
package com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.pelbezo.kunicam.view.adjustcontainer.AdjustItemView
import unnamed.AdjustConfig
import unnamed.DisplayUtils
import unnamed.FilterType
import unnamed.LayoutIds
import unnamed.ViewIds2
import upink.camera.com.commonlib.TwoLineSeekBar

/**
 * Red, green and blue multiplier bars. Unlike the other containers, listeners and configs are all
 * set in setupChannelItem during refreshSeekBars.
 */
class AdjustColorMulFilterContainerView(context: Context, attrs: AttributeSet) : AdjustFilterContainerBaseView(context, attrs, 0) {
    /**
     * Keeps views found by id. A lookup that returns null is not stored.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        setupView(LayoutIds.viewAdjustColorMul)

    }


    /**
     * A bar without an AdjustConfig tag is ignored. Drag values are sent with false.
     */
    override fun onSeekChanged(seekBar: TwoLineSeekBar?, progress: Float, percent: Float) {
        super.onSeekChanged(seekBar, progress, percent)
        val tag = seekBar?.tag
        if(null == seekBar
                || tag !is AdjustConfig) {
            return
        }

        applyFilterValue(tag.filterType, progress, false)
    }

    /**
     * On release, the value is committed with true under the same tag guard.
     */
    override fun onSeekStop(seekBar: TwoLineSeekBar?, progress: Float, percent: Float) {
        super.onSeekStop(seekBar, progress, percent)
        val tag = seekBar?.tag
        if(null == seekBar
                || tag !is AdjustConfig) {
            return
        }

        applyFilterValue(tag.filterType, progress, true)
    }

    /**
     * Adds nothing to the base setup. Listeners are attached later, in setupChannelItem.
     */
    override fun setupView(layoutId: Int) {
        super.setupView(layoutId)
    }

    /**
     * Bars are set up in the order red, green, blue, each through the same helper.
     */
    override fun refreshSeekBars() {
        super.refreshSeekBars()

        findCachedView(ViewIds2.redItemView).let {
            it as AdjustItemView
            setupChannelItem(it)
        }

        findCachedView(ViewIds2.greenItemView).let {
            it as AdjustItemView
            setupChannelItem(it)
        }

        findCachedView(ViewIds2.blueItemView).let {
            it as AdjustItemView
            setupChannelItem(it)
        }
    }

    fun findCachedView(pViewId: Int): View? {
        var cachedView = viewCache[pViewId]
        if (null == cachedView) {
            cachedView = findViewById(pViewId)

            if (null != cachedView) {
                viewCache[pViewId] = cachedView
            }
        }

        return cachedView
    }

    /**
     * A view that matches none of the three cached views keeps FILTER_NONE and an empty color
     * array.
     */
    fun setupChannelItem(filterView: AdjustItemView) {


        var filterType = FilterType.FILTER_NONE

        var colorLines = intArrayOf()
        val whiteLineColor = Color.parseColor("#ffffff")

        // Each branch compares filterView with a cached view by equality, and the first match
        // wins.
        when (filterView) {
            findCachedView(ViewIds2.redItemView) -> {
                filterType = FilterType.COLORM_RED
                colorLines = intArrayOf(
                        Color.parseColor("#ff00ffff"), whiteLineColor, Color.parseColor("#ffff0000"))
            }
            findCachedView(ViewIds2.greenItemView) -> {
                filterType = FilterType.COLORM_GREEN
                colorLines = intArrayOf(Color.parseColor("#ffff00ff"), whiteLineColor, Color.parseColor("#ff00ff00"))
            }
            findCachedView(ViewIds2.blueItemView) -> {
                filterType = FilterType.COLORM_BLUE
                colorLines = intArrayOf(Color.parseColor("#ffffff00"), whiteLineColor, Color.parseColor("#ff0000ff"))
            }
        }

        val metrics = DisplayUtils.getDisplayMetrics(this.context as Activity)
        // The width is the screen width minus 130 dp. On a screen 1080 px wide, where 130 dp is
        // 390 px, the gradient spans 690 px.
        val seekBarWidth = (metrics.widthPixels - DisplayUtils.dpToPx(this.context, 130f))

        filterView.seekBar.setGradientColors(seekBarWidth, colorLines, null)
        filterView.seekBar.setLineColor("#00000000")

        // This is set on every refreshSeekBars. Setting it again replaces the previous listener on the
        // same bar.
        filterView.seekBar.setOnSeekChangeListenerNew(this)


        val filter = getAdjustConfig(filterType)
        // When no config is returned, the bar is not reset and keeps its earlier range, value and
        // tag.
        if (null != filter) {
            filterView.seekBar.reset()
            filterView.seekBar.setRange(filter.minValue, filter.maxValue, filter.defaultValue, filter.stepValue)
            filterView.seekBar.setValue(filter.value)
            filterView.seekBar.setTag(filter)
        }
    }
}
