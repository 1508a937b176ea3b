/*
 * Shows the gamma, light and dark level seek bars and links each one to its AdjustConfig. initView
 * registers this view as listener on all three. refreshItems loads LEVEL_GAMMA, LEVEL_Light and
 * LEVEL_Dark into the matching bars and stores each config in the bar's tag. onSeekChanged then
 * forwards the left value under the tag's filter type. findItemView caches looked-up views by id.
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

class AdjustColorlevelGammaFilterContainerView(context: Context, attrs: AttributeSet): AdjustFilterContainerBaseView(context, attrs, 0) {

    /**
     * Sits above init so it is ready when init's initView call uses findItemView.
     */
    private val itemViewCache = mutableMapOf<Int, View?>()

    init {
        initView(R.layout.adjust_container_view_colorlevelgamma)
    }

    override fun onSeekChanged(seekBar: TwoLineSeekBar?, leftValue: Float, rightValue: Float) {
        super.onSeekChanged(seekBar, leftValue, rightValue)
        val tag = seekBar?.tag
        if (tag is AdjustConfig) {
            // Only tagged bars forward, and only leftValue is passed on.
            updateFilterValue(tag.filterType, leftValue)
        }
    }

    override fun onSeekStop(seekBar: TwoLineSeekBar?, leftValue: Float, rightValue: Float) {
        super.onSeekStop(seekBar, leftValue, rightValue)
    }

    override fun initView(layoutRes: Int) {
        // The three casts throw if any id is absent from the inflated layout or is not an
        // AdjustItemView.
        super.initView(layoutRes)

        (findItemView(ViewIds.lightItemView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)
        (findItemView(ViewIds.darkItemView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)
        (findItemView(ViewIds.gammaItemView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)
    }

    override fun refreshItems() {
        super.refreshItems()

        run {
            val adjustConfig = getAdjustConfig(FilterType.LEVEL_GAMMA)
            val adjustItemView = findItemView(ViewIds.gammaItemView) as AdjustItemView
            // Reset, then range, then value; the tag goes last so it holds the config those
            // settings came from.
            adjustItemView.seekBar.reset()
            adjustItemView.seekBar.setRange(adjustConfig.minValue, adjustConfig.maxValue, adjustConfig.defaultValue, adjustConfig.stepValue)
            adjustItemView.seekBar.setValue(adjustConfig.value)
            adjustItemView.seekBar.tag = adjustConfig
        }

        run {
            val adjustConfig = getAdjustConfig(FilterType.LEVEL_Light)
            val adjustItemView = findItemView(ViewIds.lightItemView) as AdjustItemView
            adjustItemView.seekBar.reset()
            adjustItemView.seekBar.setRange(adjustConfig.minValue, adjustConfig.maxValue, adjustConfig.defaultValue, adjustConfig.stepValue)
            adjustItemView.seekBar.setValue(adjustConfig.value)
            adjustItemView.seekBar.tag = adjustConfig
        }

        run {
            val adjustConfig = getAdjustConfig(FilterType.LEVEL_Dark)
            val adjustItemView = findItemView(ViewIds.darkItemView) as AdjustItemView
            adjustItemView.seekBar.reset()
            adjustItemView.seekBar.setRange(adjustConfig.minValue, adjustConfig.maxValue, adjustConfig.defaultValue, adjustConfig.stepValue)
            adjustItemView.seekBar.setValue(adjustConfig.value)
            adjustItemView.seekBar.tag = adjustConfig
        }
    }

    /**
     * Hits are served from itemViewCache; a null lookup is returned without caching, so later
     * calls search again.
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
