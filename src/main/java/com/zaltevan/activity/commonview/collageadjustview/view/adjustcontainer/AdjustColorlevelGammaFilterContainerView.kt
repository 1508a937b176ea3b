/*
 * Shows three level bars for an image: dark, light and gamma. The dark value is held below the
 * light value. setupView, run from init, makes this view the listener of all three bars.
 * refreshSeekBars loads each bar's AdjustConfig, sets its range and value, and tags the bar with
 * that config. While a bar is dragged, onSeekChanged applies the value with false, unless the dark
 * or light bar would reach the other. In that case the dragged bar is set to the other bar's value
 * and nothing is applied. onSeekStop commits with true.
 */
package com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.pelbezo.kunicam.view.adjustcontainer.AdjustItemView
import unnamed.AdjustConfig
import unnamed.FilterType
import unnamed.LayoutIds
import unnamed.ViewIds2
import upink.camera.com.commonlib.TwoLineSeekBar

/**
 * 色阶
 *
 */

class AdjustColorlevelGammaFilterContainerView(context: Context, attrs: AttributeSet) : AdjustFilterContainerBaseView(context, attrs, 0) {
    /**
     * Declared before init on purpose: setupView, called from init, reads this cache.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        setupView(LayoutIds.viewAdjustColorlevelGamma)

    }


    /**
     * Untagged bars are skipped before any dark and light comparison.
     */
    override fun onSeekChanged(seekBar: TwoLineSeekBar?, progress: Float, percent: Float) {
        super.onSeekChanged(seekBar, progress, percent)
        val tag = seekBar?.tag
        if(null == seekBar
                || tag !is AdjustConfig) {
            return
        }

        // the dark level must stay below the light level and vice versa
        if (seekBar == (findCachedView(ViewIds2.darkItemView) as AdjustItemView).seekBar) {
            // For example, with the light bar at 200, a dark progress of 199 is applied. A dark
            // progress of 200 or more moves the dark bar to 200 and applies nothing.
            val maxValidValue = (findCachedView(ViewIds2.lightItemView) as AdjustItemView).seekBar.value
            if (progress < maxValidValue) {
                applyFilterValue(tag.filterType, progress, false)
            } else {
                seekBar.value = maxValidValue
            }

        } else if (seekBar == (findCachedView(ViewIds2.lightItemView) as AdjustItemView).seekBar) {
            // For example, with the dark bar at 50, a light progress of 51 is applied. A light
            // progress of 50 or less moves the light bar to 50 and applies nothing.
            val minValidValue = (findCachedView(ViewIds2.darkItemView) as AdjustItemView).seekBar.value
            if (progress > minValidValue) {
                applyFilterValue(tag.filterType, progress, false)
            } else {
                seekBar.value = minValidValue
            }
        } else {
            // The gamma bar has no bound from the other bars, and every value is applied.
            applyFilterValue(tag.filterType, progress, false)
        }
    }

    /**
     * The final value is committed with true, under the dark/light comparison made while dragging:
     * a release past the other bar puts the bar back on, and commits, the last value that passed.
     */
    override fun onSeekStop(seekBar: TwoLineSeekBar?, progress: Float, percent: Float) {
        super.onSeekStop(seekBar, progress, percent)
        val tag = seekBar?.tag
        if(null == seekBar
                || tag !is AdjustConfig) {
            return
        }

        // The bars are read fresh on each release, so the comparison uses the other bar's current
        // value.
        val darkBar = (findCachedView(ViewIds2.darkItemView) as AdjustItemView).seekBar
        val lightBar = (findCachedView(ViewIds2.lightItemView) as AdjustItemView).seekBar
        if ((seekBar == darkBar && progress >= lightBar.value) || (seekBar == lightBar && progress <= darkBar.value)) {
            // For example, with the light bar at 200, releasing the dark bar at 200 restores it to
            // tag.value and commits that value instead of 200.
            seekBar.value = tag.value
            applyFilterValue(tag.filterType, tag.value, true)
        } else {
            applyFilterValue(tag.filterType, progress, true)
        }
    }

    /**
     * All three bars share this view as listener. onSeekChanged tells them apart by comparing
     * against the dark and light bars.
     */
    override fun setupView(layoutId: Int) {
        super.setupView(layoutId)

        (findCachedView(ViewIds2.lightItemView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)
        (findCachedView(ViewIds2.darkItemView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)
        (findCachedView(ViewIds2.gammaItemView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)
    }

    /**
     * Bars are loaded in the order gamma, light, dark. Each is reset before its range and value
     * are set, and its tag ties it to the config that the callbacks read.
     */
    override fun refreshSeekBars() {
        super.refreshSeekBars()
        val filterGamma = getAdjustConfig(FilterType.LEVEL_GAMMA)
        findCachedView(ViewIds2.gammaItemView).let {
            it as AdjustItemView
            it.seekBar.reset()
            it.seekBar.setRange(filterGamma.minValue, filterGamma.maxValue, filterGamma.defaultValue, filterGamma.stepValue)
            it.seekBar.setValue(filterGamma.value)
            it.seekBar.setTag(filterGamma)
        }


        val filterHigh = getAdjustConfig(FilterType.LEVEL_Light)
        findCachedView(ViewIds2.lightItemView).let {
            it as AdjustItemView
            it.seekBar.reset()
            it.seekBar.setRange(filterHigh.minValue, filterHigh.maxValue, filterHigh.defaultValue, filterHigh.stepValue)
            it.seekBar.setValue(filterHigh.value)
            it.seekBar.setTag(filterHigh)
        }


        val filterLow = getAdjustConfig(FilterType.LEVEL_Dark)
        findCachedView(ViewIds2.darkItemView).let {
            it as AdjustItemView
            it.seekBar.reset()
            it.seekBar.setRange(filterLow.minValue, filterLow.maxValue, filterLow.defaultValue, filterLow.stepValue)
            it.seekBar.setValue(filterLow.value)
            it.seekBar.setTag(filterLow)
        }
    }

    /**
     * Returns null when the id is not in the layout, and stores only lookups that are not null.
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
