/*
 * Shows one shared seek bar whose meaning is set by setCurrentFilterInfo. That method stores the
 * chosen FilterType in currentFilter, loads that filter's AdjustConfig into the bar and restyles
 * it. Both seek callbacks send currentFilter and the new value to applyFilterValue without
 * checking which bar fired or any tag. So until setCurrentFilterInfo has run, drags send
 * FILTER_NONE. Views are looked up once and kept in viewCache.
 */
package com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zaltevan.activity.commonview.NormalTwoLineSeekBar
import unnamed.ColorIds
import unnamed.DisplayUtils
import unnamed.FilterType
import unnamed.LayoutIds
import unnamed.ViewIds2
import upink.camera.com.commonlib.TwoLineSeekBar

class AdjustNormalFilterContainerView(context: Context, attrs: AttributeSet) : AdjustFilterContainerBaseView(context, attrs, 0){

    // Must be initialized before setupView runs from the init block
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Both seek callbacks read this value, and each setCurrentFilterInfo call replaces it.
     */
    var currentFilter = FilterType.FILTER_NONE

    init {
        setupView(LayoutIds.adjust_normal_container)
    }

    override fun setupView(layoutId: Int) {
        super.setupView(layoutId)


    }


    override fun onSeekChanged(
        seekBar: TwoLineSeekBar?,
        newValue: Float,
        percent: Float
    ) {
        super.onSeekChanged(seekBar, newValue, percent)

        // Sends false during the drag. onSeekStop sends the same filter with true on release.
        applyFilterValue(currentFilter, newValue, false)
    }

    override fun onSeekStop(
        seekBar: TwoLineSeekBar?,
        newValue: Float,
        percent: Float
    ) {
        super.onSeekStop(seekBar, newValue, percent)

        applyFilterValue(currentFilter, newValue, true)
    }

    /**
     * Can be called again to switch the bar to another filter. Each call reloads the range and the
     * stored value from that filter's config.
     */
    fun setCurrentFilterInfo(filtertype: FilterType){


        currentFilter = filtertype

        (findViewCached(ViewIds2.normalSeekBar) as NormalTwoLineSeekBar).setOnSeekChangeListenerNew(this)
        val adjustConfig = getAdjustConfig(filtertype)

        // If there is no config, only the listener and the styling below are applied. The range
        // and value stay as they were.
        if (adjustConfig != null) {
            (findViewCached(ViewIds2.normalSeekBar) as NormalTwoLineSeekBar).reset()
            (findViewCached(ViewIds2.normalSeekBar) as NormalTwoLineSeekBar).setRange(adjustConfig.minValue, adjustConfig.maxValue, adjustConfig.defaultValue, adjustConfig.stepValue)
            (findViewCached(ViewIds2.normalSeekBar) as NormalTwoLineSeekBar).setValue(adjustConfig.value)
        }
        (findViewCached(ViewIds2.normalSeekBar) as NormalTwoLineSeekBar).setLineColor(resources.getColor(ColorIds.seekBarColor))
        (findViewCached(ViewIds2.normalSeekBar) as NormalTwoLineSeekBar).setThumbColor(resources.getColor(ColorIds.seekBarColor))
        (findViewCached(ViewIds2.normalSeekBar) as NormalTwoLineSeekBar).setBaseLineColor(resources.getColor(ColorIds.seekBarBaseLineColor))
        (findViewCached(ViewIds2.normalSeekBar) as NormalTwoLineSeekBar).setLineWidth(DisplayUtils.dpToPx(context,3f))
    }

    /**
     * Caches only views that were found. A missing id is searched for again on every call and
     * returns null.
     */
    fun findViewCached(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if(view != null){
                viewCache[viewId] = view
            }
        }
        return view
    }

}
