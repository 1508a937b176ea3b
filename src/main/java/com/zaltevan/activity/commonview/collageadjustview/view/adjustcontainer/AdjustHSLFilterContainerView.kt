/*
 * Shows three seek bars that adjust the hue, saturation and luminance of an image. setupView, run
 * from init, makes this view the listener of each bar. refreshSeekBars loads each bar's
 * AdjustConfig into it and tags the bar with that config. The seek callbacks read the tag for the
 * filter type and pass the progress to applyFilterValue. They pass false while dragging and true
 * on release, so a move is shown at once and committed when the bar is let go.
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
 * HSL
 *
 */

class AdjustHSLFilterContainerView(context: Context, attrs: AttributeSet) : AdjustFilterContainerBaseView(context, attrs, 0) {
    /**
     * Kept above init, because setupView runs from init and uses this cache.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        setupView(LayoutIds.viewAdjustHsl)

    }


    /**
     * A bar with no AdjustConfig tag is ignored. Drag values are sent with false.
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
     * Same guard as onSeekChanged. The value is committed with true on release.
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
     * Listeners are attached once. Ranges and values are applied in refreshSeekBars.
     */
    override fun setupView(layoutId: Int) {
        super.setupView(layoutId)
        findCachedView(ViewIds2.luminanceItemView).let {
            it as AdjustItemView
            it.seekBar.setOnSeekChangeListenerNew(this)
        }

        findCachedView(ViewIds2.hueItemView).let {
            it as AdjustItemView
            it.seekBar.setOnSeekChangeListenerNew(this)
        }

        findCachedView(ViewIds2.saturationItemView).let {
            it as AdjustItemView
            it.seekBar.setOnSeekChangeListenerNew(this)
        }
    }

    /**
     * Bars are refreshed in the order hue, saturation, luminance. For each one, reset comes before
     * range and value, so no state from an earlier config is left behind, and the tag is set last.
     */
    override fun refreshSeekBars() {
        super.refreshSeekBars()

        val filterHue = getAdjustConfig(FilterType.HSL_HUE)
        findCachedView(ViewIds2.hueItemView).let {
            it as AdjustItemView
            it.seekBar.reset()
            it.seekBar.setRange(filterHue.minValue, filterHue.maxValue, filterHue.defaultValue, filterHue.stepValue)
            it.seekBar.setValue(filterHue.value)
            it.seekBar.setTag(filterHue)
        }

        val filterS = getAdjustConfig(FilterType.HSL_SATURATION)
        findCachedView(ViewIds2.saturationItemView).let {
            it as AdjustItemView
            it.seekBar.reset()
            it.seekBar.setRange(filterS.minValue, filterS.maxValue, filterS.defaultValue, filterS.stepValue)
            it.seekBar.setValue(filterS.value)
            it.seekBar.setTag(filterS)
        }

        val filterL = getAdjustConfig(FilterType.HSL_LUMINANCE)
        findCachedView(ViewIds2.luminanceItemView).let {
            it as AdjustItemView
            it.seekBar.reset()
            it.seekBar.setRange(filterL.minValue, filterL.maxValue, filterL.defaultValue, filterL.stepValue)
            it.seekBar.setValue(filterL.value)
            it.seekBar.setTag(filterL)
        }
    }

    /**
     * Keeps only lookups that are not null, so a missing id is searched again on each call and
     * returns null.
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
