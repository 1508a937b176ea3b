/*
 * Drives a white balance panel with tint and temperature seek bars. initView makes this view the
 * listener of both bars. refreshItems loads each bar's range and value from its config and tags
 * the bar with it. onSeekChanged reads the tag to forward each new value to updateFilterValue for
 * that bar's filter type.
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

class AdjustWhitebalanceFilterContainerView(context: Context, attrs: AttributeSet) : AdjustFilterContainerBaseView(context, attrs, 0) {

    /**
     * Id-to-view cache filled by findCachedView. It stores only views that were found.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        initView(R.layout.adjust_container_view_whitebalance)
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


    override fun initView(layoutId: Int) {
        // Only listeners are attached here. Range, value and tag come from refreshItems.
        super.initView(layoutId)
        (findCachedView(ViewIds.tintAdjustView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)
        (findCachedView(ViewIds.tempAdjustView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)
    }

    override fun refreshItems() {
        super.refreshItems()
        // The tint bar is reset first, then given its range, then its value, so the value lies
        // within the new bounds. The tag is set last and ties the bar to Whitebalance_Tint.
        val tintConfig = getAdjustConfig(FilterType.Whitebalance_Tint)
        (findCachedView(ViewIds.tintAdjustView) as AdjustItemView).seekBar.reset()
        (findCachedView(ViewIds.tintAdjustView) as AdjustItemView).seekBar.setRange(
                tintConfig.minValue,
                tintConfig.maxValue,
                tintConfig.defaultValue,
                tintConfig.stepValue
        )
        (findCachedView(ViewIds.tintAdjustView) as AdjustItemView).seekBar.setValue(tintConfig.value)
        (findCachedView(ViewIds.tintAdjustView) as AdjustItemView).seekBar.setTag(tintConfig)

        // The temperature bar repeats the same order, and its tag ties it to Whitebalance_Temp.
        val tempConfig = getAdjustConfig(FilterType.Whitebalance_Temp)
        (findCachedView(ViewIds.tempAdjustView) as AdjustItemView).seekBar.reset()
        (findCachedView(ViewIds.tempAdjustView) as AdjustItemView).seekBar.setRange(
                tempConfig.minValue,
                tempConfig.maxValue,
                tempConfig.defaultValue,
                tempConfig.stepValue
        )
        (findCachedView(ViewIds.tempAdjustView) as AdjustItemView).seekBar.setValue(tempConfig.value)
        (findCachedView(ViewIds.tempAdjustView) as AdjustItemView).seekBar.setTag(tempConfig)
    }


    /**
     * Returns the cached view or looks it up and caches it. A null lookup returns null straight
     * from the function and is not cached, so later calls retry.
     */
    fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            findViewById(resId) ?: return@findCachedView null
        }
    }
}
