/*
 * Shows three seek bars that shift the red, green and blue color balance of an image. setupView,
 * run from init, attaches this view as the listener of each bar. refreshSeekBars resets each bar
 * to the range and value of its AdjustConfig, tags the bar with that config, and paints a color
 * gradient along it. The seek callbacks read the tag to learn which filter the bar controls and
 * pass the bar's value to applyFilterValue. They pass false while the bar is dragged and true when
 * it is released. All views are found through findCachedView, which keeps the results of
 * findViewById in viewCache.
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
 * 色彩平衡
 *
 */

class AdjustColorBalanceFilterContainerView(context: Context, attrs: AttributeSet) : AdjustFilterContainerBaseView(context, attrs, 0) {
    /**
     * This must stay declared above the init block. Initializers run in order, and setupView
     * already reads this cache.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        setupView(LayoutIds.viewAdjustColorBalance)

    }


    /**
     * Untagged bars are ignored until refreshSeekBars attaches their AdjustConfig. While dragging,
     * values are sent with false.
     */
    override fun onSeekChanged(seekBar: TwoLineSeekBar?, progress: Float, percent: Float) {
        super.onSeekChanged(seekBar, progress, percent)
        val tag = seekBar?.tag
        if(null == seekBar || tag !is AdjustConfig) {
            return
        }

        applyFilterValue(tag.filterType, progress, false)
    }

    /**
     * Same guard as onSeekChanged. On release, the value is committed with true.
     */
    override fun onSeekStop(seekBar: TwoLineSeekBar?, progress: Float, percent: Float) {
        super.onSeekStop(seekBar, progress, percent)
        val tag = seekBar?.tag
        if(null == seekBar || tag !is AdjustConfig) {
            return
        }

        applyFilterValue(tag.filterType, progress, true)
    }

    /**
     * Listeners are attached once here. Ranges and values come later, in refreshSeekBars.
     */
    override fun setupView(layoutId: Int) {
        super.setupView(layoutId)
        findCachedView(ViewIds2.redBalanceItemView).let {
            it as AdjustItemView
            it.seekBar.setOnSeekChangeListenerNew(this)
        }

        findCachedView(ViewIds2.blueBalanceItemView).let {
            it as AdjustItemView
            it.seekBar.setOnSeekChangeListenerNew(this)
        }

        findCachedView(ViewIds2.greenBalanceItemView).let {
            it as AdjustItemView
            it.seekBar.setOnSeekChangeListenerNew(this)
        }
    }

    /**
     * For each bar the order is: reset, range, value, tag. The tag is what the seek callbacks use
     * to find the filter type, so a bar refreshed here reports against its new config.
     */
    override fun refreshSeekBars() {
        super.refreshSeekBars()

        // The gradient width is the screen width minus 140 dp. On a screen 1080 px wide, where 140
        // dp is 420 px, the gradient spans 660 px.
        val seekBarWidth = (DisplayUtils.getDisplayMetrics(this.context as Activity).widthPixels - DisplayUtils.dpToPx(this.context, 140f))
        val filterGreen = getAdjustConfig(FilterType.COLORBALANCE_GREENSHIFT)
        findCachedView(ViewIds2.greenBalanceItemView).let {
            it as AdjustItemView
            it.seekBar.reset()
            it.seekBar.setRange(filterGreen.minValue, filterGreen.maxValue, filterGreen.defaultValue, filterGreen.stepValue)
            it.seekBar.setValue(filterGreen.value)
            it.seekBar.setTag(filterGreen)
        }

        val filterRed = getAdjustConfig(FilterType.COLORBALANCE_REDSHIFT)
        findCachedView(ViewIds2.redBalanceItemView).let {
            it as AdjustItemView
            it.seekBar.reset()
            it.seekBar.setRange(filterRed.minValue, filterRed.maxValue, filterRed.defaultValue, filterRed.stepValue)
            it.seekBar.setValue(filterRed.value)
            it.seekBar.setTag(filterRed)
        }

        val filterBlue = getAdjustConfig(FilterType.COLORBALANCE_BLUESHIFT)
        findCachedView(ViewIds2.blueBalanceItemView).let {
            it as AdjustItemView
            it.seekBar.reset()
            it.seekBar.setRange(filterBlue.minValue, filterBlue.maxValue, filterBlue.defaultValue, filterBlue.stepValue)
            it.seekBar.setValue(filterBlue.value)
            it.seekBar.setTag(filterBlue)
        }

        // A fully transparent line color keeps the bar's line from being drawn over the gradient.
        findCachedView(ViewIds2.redBalanceItemView).let { ((it as AdjustItemView).seekBar).setLineColor("#00000000") }
        findCachedView(ViewIds2.greenBalanceItemView).let { ((it as AdjustItemView).seekBar).setLineColor("#00000000") }
        findCachedView(ViewIds2.blueBalanceItemView).let { ((it as AdjustItemView).seekBar).setLineColor("#00000000") }

        // Each gradient runs from the channel's complementary color, through white, to the channel
        // color. For the red bar that is cyan to white to red.
        findCachedView(ViewIds2.redBalanceItemView).let { ((it as AdjustItemView).seekBar).setGradientColors(seekBarWidth, intArrayOf(Color.parseColor("#ff00ffff"), Color.WHITE, Color.RED), null) }
        findCachedView(ViewIds2.greenBalanceItemView).let { ((it as AdjustItemView).seekBar).setGradientColors(seekBarWidth, intArrayOf(Color.parseColor("#ffff00ff"), Color.WHITE, Color.GREEN), null) }
        findCachedView(ViewIds2.blueBalanceItemView).let { ((it as AdjustItemView).seekBar).setGradientColors(seekBarWidth, intArrayOf(Color.parseColor("#ffffff00"), Color.WHITE, Color.BLUE), null) }
    }

    /**
     * Stores only lookups that are not null. A missing id returns null and is looked up again on
     * the next call.
     */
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
}
