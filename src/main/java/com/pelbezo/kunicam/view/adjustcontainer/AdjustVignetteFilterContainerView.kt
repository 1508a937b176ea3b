/*
 * Drives a vignette panel with a range bar and a low bar. initView makes this view the listener of
 * both bars. refreshItems loads each bar's range and value from its config and tags the bar, and
 * onSeekChanged uses that tag to pass moves to updateFilterValue under the bar's filter type.
 */
package com.pelbezo.kunicam.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.filter.image.camera.film.polaroid.fuji.R
import unnamed.AdjustConfig
import unnamed.FilterType
import unnamed.ViewIds
import upink.camera.com.commonlib.TwoLineSeekBar

class AdjustVignetteFilterContainerView(context: Context, attrs: AttributeSet) : AdjustFilterContainerBaseView(context, attrs, 0) {

    /**
     * Id-to-view cache filled by findCachedView. Views that were not found are not stored.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        initView(R.layout.adjust_container_view_vignette)
    }

    override fun onSeekChanged(seekBar: TwoLineSeekBar?, value: Float, percent: Float) {
        super.onSeekChanged(seekBar, value, percent)
        // Tags are set only in refreshItems. Before that, moves reach super but update no filter.
        val tag = seekBar?.tag
        if (tag is AdjustConfig) {
            updateFilterValue(tag.filterType, value)
        }
    }

    override fun onSeekStop(seekBar: TwoLineSeekBar?, value: Float, percent: Float) {
        super.onSeekStop(seekBar, value, percent)
    }


    /**
     * Only listeners are attached here. The bars get their range, value and tag later, in
     * refreshItems.
     */
    override fun initView(layoutId: Int) {
        super.initView(layoutId)

        (findCachedView(ViewIds.rangeAdjustView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)
        (findCachedView(ViewIds.lowAdjustView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)
    }

    override fun refreshItems() {
        super.refreshItems()
        // The bar is reset before its range is set, so the value set next falls inside the new
        // bounds. The tag goes last and binds the bar to VIGNETTE_RANGE for onSeekChanged.
        val rangeConfig =
        getAdjustConfig(FilterType.VIGNETTE_RANGE)
        (findCachedView(ViewIds.rangeAdjustView) as AdjustItemView).seekBar.reset()
        (findCachedView(ViewIds.rangeAdjustView) as AdjustItemView).seekBar.setRange(
                rangeConfig.minValue,
                rangeConfig.maxValue,
                rangeConfig.defaultValue,
                rangeConfig.stepValue
        )
        (findCachedView(ViewIds.rangeAdjustView) as AdjustItemView).seekBar.setValue(rangeConfig.value)
        (findCachedView(ViewIds.rangeAdjustView) as AdjustItemView).seekBar.setTag(rangeConfig)

        // The low bar follows the same order and is bound to VIGNETTE_LOW through its tag.
        val lowConfig =
        getAdjustConfig(FilterType.VIGNETTE_LOW)
        (findCachedView(ViewIds.lowAdjustView) as AdjustItemView).seekBar.reset()
        (findCachedView(ViewIds.lowAdjustView) as AdjustItemView).seekBar.setRange(
                lowConfig.minValue,
                lowConfig.maxValue,
                lowConfig.defaultValue,
                lowConfig.stepValue
        )
        (findCachedView(ViewIds.lowAdjustView) as AdjustItemView).seekBar.setValue(lowConfig.value)
        (findCachedView(ViewIds.lowAdjustView) as AdjustItemView).seekBar.setTag(lowConfig)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    /**
     * Returns the cached view or finds and caches it. On a failed lookup it returns null without
     * caching, so the id is searched again next time.
     */
    fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            findViewById(resId) ?: return@findCachedView null
        }
    }
}
