/*
 * Drives one seek bar that edits whichever filter type setCurrentFilterInfo chose last. That call
 * stores the type, makes this view the bar's listener and loads range and value from the type's
 * config. onSeekChanged then sends every change to updateFilterValue under the stored type.
 */
package com.pelbezo.kunicam.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.filter.image.camera.film.polaroid.fuji.R
import com.zaltevan.activity.commonview.NormalTwoLineSeekBar
import unnamed.FilterType
import unnamed.ViewIds
import upink.camera.com.commonlib.TwoLineSeekBar

class AdjustNormalFilterContainerView(context: Context, attrs: AttributeSet) : AdjustFilterContainerBaseView(context, attrs, 0) {

    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * onSeekChanged reads this for every change, and it stays FILTER_NONE until
     * setCurrentFilterInfo runs.
     */
    var filterType : FilterType = FilterType.FILTER_NONE

    init {
        initView(R.layout.adjust_container_view_nornalfilter)
    }


    override fun onSeekChanged(seekBar: TwoLineSeekBar?, value: Float, percent: Float) {
        super.onSeekChanged(seekBar, value, percent)
        updateFilterValue(filterType, value)
    }

    override fun onSeekStop(seekBar: TwoLineSeekBar?, value: Float, percent: Float) {
        super.onSeekStop(seekBar, value, percent)
    }


    override fun initView(layoutId: Int) {
        super.initView(layoutId)
    }

    /**
     * The type is stored before the listener is attached. With no config, the listener is still
     * set but the bar keeps its previous range and value.
     */
    fun setCurrentFilterInfo(filtertype: FilterType) {
        filterType = filtertype
        (findCachedView(ViewIds.filterSeekBar) as NormalTwoLineSeekBar).setOnSeekChangeListenerNew(this)

        val itemConfig = getAdjustConfig(filtertype)
        if (itemConfig != null) {
            (findCachedView(ViewIds.filterSeekBar) as NormalTwoLineSeekBar).reset()
            (findCachedView(ViewIds.filterSeekBar) as NormalTwoLineSeekBar).setRange(
                    itemConfig.minValue,
                    itemConfig.maxValue,
                    itemConfig.defaultValue,
                    itemConfig.stepValue
            )
            (findCachedView(ViewIds.filterSeekBar) as NormalTwoLineSeekBar).setValue(itemConfig.value)
        }

    }


    fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            findViewById(resId) ?: return@findCachedView null
        }
    }
}
