/*
 * Runs the hue, saturation and luminance seek bars of the HSL panel. initView wires this view as
 * listener to the three bars. refreshItems fills each bar from getAdjustConfig and stores the
 * config in its tag. onSeekChanged reads that tag to send the bar's value to updateFilterValue.
 * Item views are resolved once and kept in itemViewCache.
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

class AdjustHSLFilterContainerView(context: Context, attrs: AttributeSet): AdjustFilterContainerBaseView(context, attrs, 0) {

    /**
     * Initialized before init so initView can already use findItemView.
     */
    private val itemViewCache = mutableMapOf<Int, View?>()

    init {
        initView(R.layout.adjust_container_view_hsl)
    }

    override fun onSeekChanged(seekBar: TwoLineSeekBar?, leftValue: Float, rightValue: Float) {
        super.onSeekChanged(seekBar, leftValue, rightValue)
        val tag = seekBar?.tag
        // Changes are forwarded only for bars already tagged with an AdjustConfig. Only the left
        // value reaches updateFilterValue.
        if (tag is AdjustConfig) {
            updateFilterValue(tag.filterType, leftValue)
        }
    }

    override fun onSeekStop(seekBar: TwoLineSeekBar?, leftValue: Float, rightValue: Float) {
        super.onSeekStop(seekBar, leftValue, rightValue)
    }

    override fun initView(layoutRes: Int) {
        // Each id must resolve to an AdjustItemView here, or the cast throws during construction.
        super.initView(layoutRes)
        (findItemView(ViewIds.luminanceItemView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)
        (findItemView(ViewIds.hueItemView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)
        (findItemView(ViewIds.saturationItemView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)
    }

    override fun refreshItems() {
        super.refreshItems()
        // Each run block pairs one filter type with one bar; swapping ids here would send hue
        // moves to HSL_SATURATION, because the tag decides the type.
        run {
            val adjustConfig = getAdjustConfig(FilterType.HSL_HUE)
            val adjustItemView = findItemView(ViewIds.hueItemView) as AdjustItemView
            adjustItemView.seekBar.reset()
            adjustItemView.seekBar.setRange(adjustConfig.minValue, adjustConfig.maxValue, adjustConfig.defaultValue, adjustConfig.stepValue)
            adjustItemView.seekBar.setValue(adjustConfig.value)
            adjustItemView.seekBar.tag = adjustConfig
        }
        run {
            val adjustConfig = getAdjustConfig(FilterType.HSL_SATURATION)
            val adjustItemView = findItemView(ViewIds.saturationItemView) as AdjustItemView
            adjustItemView.seekBar.reset()
            adjustItemView.seekBar.setRange(adjustConfig.minValue, adjustConfig.maxValue, adjustConfig.defaultValue, adjustConfig.stepValue)
            adjustItemView.seekBar.setValue(adjustConfig.value)
            adjustItemView.seekBar.tag = adjustConfig
        }
        run {
            val adjustConfig = getAdjustConfig(FilterType.HSL_LUMINANCE)
            val adjustItemView = findItemView(ViewIds.luminanceItemView) as AdjustItemView
            adjustItemView.seekBar.reset()
            adjustItemView.seekBar.setRange(adjustConfig.minValue, adjustConfig.maxValue, adjustConfig.defaultValue, adjustConfig.stepValue)
            adjustItemView.seekBar.setValue(adjustConfig.value)
            adjustItemView.seekBar.tag = adjustConfig
        }
    }

    /**
     * A found view is cached by id; a missing one returns null, is not cached and is searched for
     * again next time.
     */
    fun findItemView(id: Int): View? {
        var existView = itemViewCache[id]
        if (existView == null) {
            existView = findViewById(id)
            if (existView == null) {
                return null
            } else {
                itemViewCache[id] = existView
            }
        }
        return existView
    }


}
