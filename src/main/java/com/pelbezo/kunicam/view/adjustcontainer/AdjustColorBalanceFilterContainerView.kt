/*
 * Builds the color-balance panel: three two-line seek bars for red, green and blue shift, each
 * kept in step with its AdjustConfig. initView makes this view the listener of all three bars
 * once. refreshItems then loads each bar's range, value and tag from getAdjustConfig and paints
 * its track. onSeekChanged reads the config back from the bar's tag to learn which filter type
 * moved, so a bar changes nothing until refreshItems has tagged it. Views come through
 * findItemView, which memoizes findViewById results.
 */
package com.pelbezo.kunicam.view.adjustcontainer

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.filter.image.camera.film.polaroid.fuji.R
import unnamed.AdjustConfig
import unnamed.DisplayUtils
import unnamed.FilterType
import unnamed.ViewIds
import upink.camera.com.commonlib.TwoLineSeekBar

class AdjustColorBalanceFilterContainerView(context: Context, attrs: AttributeSet): AdjustFilterContainerBaseView(context, attrs, 0) {

    /**
     * Declared above the init block so the map already exists when init calls initView, which
     * reaches findItemView.
     */
    private val itemViewCache = mutableMapOf<Int, View?>()

    init {
        initView(R.layout.adjust_container_view_colorbalance)
    }

    override fun onSeekChanged(seekBar: TwoLineSeekBar?, leftValue: Float, rightValue: Float) {
        super.onSeekChanged(seekBar, leftValue, rightValue)
        val tag = seekBar?.tag
        if (tag is AdjustConfig) {
            // The filter type comes from the tag, not from which bar fired, and rightValue is
            // dropped.
            updateFilterValue(tag.filterType, leftValue)
        }
    }

    override fun onSeekStop(seekBar: TwoLineSeekBar?, leftValue: Float, rightValue: Float) {
        super.onSeekStop(seekBar, leftValue, rightValue)
    }

    override fun initView(layoutRes: Int) {
        // The casts below need each id to resolve to an AdjustItemView once super.initView
        // returns; a missing id makes the cast of null throw.
        super.initView(layoutRes)

        (findItemView(ViewIds.redShiftItemView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)
        (findItemView(ViewIds.blueShiftItemView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)
        (findItemView(ViewIds.greenShiftItemView) as AdjustItemView).seekBar.setOnSeekChangeListenerNew(this)
    }

    /**
     * After the three configs load, every track gets the line color "#00000000", which has zero
     * alpha as an ARGB string. It also gets a three-stop gradient from the complementary color
     * through white to the channel color, for example cyan to white to red for red shift.
     */
    override fun refreshItems() {
        super.refreshItems()

        // Display width in pixels less dpToPx(140); with a 1080-pixel display and dpToPx returning
        // 420 it is 660. The cast requires an Activity context.
        val bitmapWidth = DisplayUtils.getDisplayMetrics(context as Activity).widthPixels - DisplayUtils.dpToPx(context, 140f)

        run {
            val adjustConfig = getAdjustConfig(FilterType.COLORBALANCE_GREENSHIFT)
            val adjustItemView = findItemView(ViewIds.greenShiftItemView) as AdjustItemView
            // Steps run reset, range, value, tag; the tag set last is the config onSeekChanged
            // will read.
            adjustItemView.seekBar.reset()
            adjustItemView.seekBar.setRange(adjustConfig.minValue, adjustConfig.maxValue, adjustConfig.defaultValue, adjustConfig.stepValue)
            adjustItemView.seekBar.setValue(adjustConfig.value)
            adjustItemView.seekBar.tag = adjustConfig
        }

        run {
            val adjustConfig = getAdjustConfig(FilterType.COLORBALANCE_REDSHIFT)
            val adjustItemView = findItemView(ViewIds.redShiftItemView) as AdjustItemView
            adjustItemView.seekBar.reset()
            adjustItemView.seekBar.setRange(adjustConfig.minValue, adjustConfig.maxValue, adjustConfig.defaultValue, adjustConfig.stepValue)
            adjustItemView.seekBar.setValue(adjustConfig.value)
            adjustItemView.seekBar.tag = adjustConfig
        }

        run {
            val adjustConfig = getAdjustConfig(FilterType.COLORBALANCE_BLUESHIFT)
            val adjustItemView = findItemView(ViewIds.blueShiftItemView) as AdjustItemView
            adjustItemView.seekBar.reset()
            adjustItemView.seekBar.setRange(adjustConfig.minValue, adjustConfig.maxValue, adjustConfig.defaultValue, adjustConfig.stepValue)
            adjustItemView.seekBar.setValue(adjustConfig.value)
            adjustItemView.seekBar.tag = adjustConfig
        }

        (findItemView(ViewIds.redShiftItemView) as AdjustItemView).seekBar.setLineColor("#00000000")
        (findItemView(ViewIds.greenShiftItemView) as AdjustItemView).seekBar.setLineColor("#00000000")
        (findItemView(ViewIds.blueShiftItemView) as AdjustItemView).seekBar.setLineColor("#00000000")

        (findItemView(ViewIds.redShiftItemView) as AdjustItemView).seekBar.setGradientColors(bitmapWidth, intArrayOf(Color.CYAN, Color.WHITE, Color.RED), null)
        (findItemView(ViewIds.greenShiftItemView) as AdjustItemView).seekBar.setGradientColors(bitmapWidth, intArrayOf(Color.MAGENTA, Color.WHITE, Color.GREEN), null)
        (findItemView(ViewIds.blueShiftItemView) as AdjustItemView).seekBar.setGradientColors(bitmapWidth, intArrayOf(Color.YELLOW, Color.WHITE, Color.BLUE), null)

    }

    /**
     * Returns the cached view, else calls findViewById and caches only a non-null hit, so a miss
     * is retried on the next call.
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
