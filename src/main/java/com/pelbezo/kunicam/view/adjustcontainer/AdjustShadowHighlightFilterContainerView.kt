/*
 * Drives a shadow and highlight panel with two seek bars. initView makes this view the listener of
 * both bars. refreshItems loads each bar's range and value from its filter config and tags the bar
 * with that config. onSeekChanged reads the tag to send the new value to updateFilterValue for
 * that filter.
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

class AdjustShadowHighlightFilterContainerView(context: Context, attrs: AttributeSet) : AdjustFilterContainerBaseView(context, attrs, 0) {

    /**
     * Id-to-view cache used by findCachedView. It holds only views that were found.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        initView(R.layout.adjust_container_view_shadowhightlight)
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
     * Only listeners are attached here, so both bars stay untagged until refreshItems runs.
     */
    override fun initView(layoutId: Int) {
        super.initView(layoutId)

        (findCachedView(ViewIds.shadowAdjustView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)
        (findCachedView(ViewIds.highlightAdjustView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)
    }

    override fun refreshItems() {
        super.refreshItems()
        // Reset, then range, then value, so the value lands inside the new range. The tag goes
        // last and tells onSeekChanged which filter this bar drives.
        val shadowConfig =
        getAdjustConfig(FilterType.Shadowhighlight_Shadow)
        (findCachedView(ViewIds.shadowAdjustView) as AdjustItemView).seekBar.reset()
        (findCachedView(ViewIds.shadowAdjustView) as AdjustItemView).seekBar.setRange(
                shadowConfig.minValue,
                shadowConfig.maxValue,
                shadowConfig.defaultValue,
                shadowConfig.stepValue
        )
        (findCachedView(ViewIds.shadowAdjustView) as AdjustItemView).seekBar.setValue(shadowConfig.value)
        (findCachedView(ViewIds.shadowAdjustView) as AdjustItemView).seekBar.setTag(shadowConfig)

        // The highlight bar goes through the same sequence. Its tag is its own config, so moves on
        // it update only the Shadowhighlight_Hightlight filter.
        val highlightConfig =
        getAdjustConfig(FilterType.Shadowhighlight_Hightlight)
        (findCachedView(ViewIds.highlightAdjustView) as AdjustItemView).seekBar.reset()
        (findCachedView(ViewIds.highlightAdjustView) as AdjustItemView).seekBar.setRange(
                highlightConfig.minValue,
                highlightConfig.maxValue,
                highlightConfig.defaultValue,
                highlightConfig.stepValue
        )
        (findCachedView(ViewIds.highlightAdjustView) as AdjustItemView).seekBar.setValue(highlightConfig.value)
        (findCachedView(ViewIds.highlightAdjustView) as AdjustItemView).seekBar.setTag(highlightConfig)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    /**
     * Returns the cached view or finds and caches it. A failed lookup returns null from the
     * function without caching, so later calls search again.
     */
    fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            findViewById(resId) ?: return@findCachedView null
        }
    }
}
