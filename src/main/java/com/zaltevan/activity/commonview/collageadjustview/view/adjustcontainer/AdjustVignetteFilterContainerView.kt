/*
 * Controls two vignette seek bars, range and low, tied to VIGNETTE_RANGE and VIGNETTE_LOW.
 * setupView runs once from the init block and registers this view as the listener of both bars.
 * refreshSeekBars then resets each bar, loads its range and current value from getAdjustConfig,
 * and stores the config in the bar's tag. The seek callbacks read that tag back and send its
 * filter type and the new value to applyFilterValue. Child views are found once and cached in
 * viewCache.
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

class AdjustVignetteFilterContainerView(context: Context, attrs: AttributeSet) : AdjustFilterContainerBaseView(context, attrs, 0) {

    // Must be initialized before setupView runs from the init block
    val viewCache = mutableMapOf<Int, View>()

    init {
        setupView(LayoutIds.adjust_vignette_container)
    }

    override fun setupView(layoutId: Int) {
        super.setupView(layoutId)


        (findViewCached(ViewIds2.rangeAdjustView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)
        (findViewCached(ViewIds2.lowAdjustView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)

    }

    /**
     * Can be called again at any time. Each call overwrites each bar's range, value and tag with
     * the current config.
     */
    override fun refreshSeekBars() {
        super.refreshSeekBars()
        // For each bar the steps run reset, setRange, setValue and then tag, so the stored value
        // is applied against the bounds just set.
        val adjustConfig = getAdjustConfig(FilterType.VIGNETTE_RANGE)
        (findViewCached(ViewIds2.rangeAdjustView) as AdjustItemView).seekBar.reset()
        (findViewCached(ViewIds2.rangeAdjustView) as AdjustItemView).seekBar.setRange(adjustConfig.minValue, adjustConfig.maxValue, adjustConfig.defaultValue, adjustConfig.stepValue)
        (findViewCached(ViewIds2.rangeAdjustView) as AdjustItemView).seekBar.setValue(adjustConfig.value)
        (findViewCached(ViewIds2.rangeAdjustView) as AdjustItemView).seekBar.tag = adjustConfig

        val adjustConfig2 = getAdjustConfig(FilterType.VIGNETTE_LOW)
        (findViewCached(ViewIds2.lowAdjustView) as AdjustItemView).seekBar.reset()
        (findViewCached(ViewIds2.lowAdjustView) as AdjustItemView).seekBar.setRange(adjustConfig2.minValue, adjustConfig2.maxValue, adjustConfig2.defaultValue, adjustConfig2.stepValue)
        (findViewCached(ViewIds2.lowAdjustView) as AdjustItemView).seekBar.setValue(adjustConfig2.value)
        (findViewCached(ViewIds2.lowAdjustView) as AdjustItemView).seekBar.tag = adjustConfig2

    }



    override fun onSeekChanged(
        seekBar: TwoLineSeekBar?,
        newValue: Float,
        percent: Float
    ) {
        // Passes false during the drag and true from onSeekStop on release. A bar without an
        // AdjustConfig tag is ignored.
        super.onSeekChanged(seekBar, newValue, percent)
        val tag = seekBar?.tag
        if (tag is AdjustConfig) {
            applyFilterValue(tag.filterType, newValue, false)
        }
    }

    override fun onSeekStop(
        seekBar: TwoLineSeekBar?,
        newValue: Float,
        percent: Float
    ) {
        super.onSeekStop(seekBar, newValue, percent)
        // A null seekBar gives a null tag, so it is skipped like an untagged bar.
        val tag = seekBar?.tag
        if (tag is AdjustConfig) {
            applyFilterValue(tag.filterType, newValue, true)
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

    }


    /**
     * Caches only views that were found. A missing id is searched for again on each call and
     * returns null, which makes the callers' non-null casts throw.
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
