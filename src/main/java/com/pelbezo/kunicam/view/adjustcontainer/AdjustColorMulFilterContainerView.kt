/*
 * Drives the color-multiply panel's red, green and blue seek bars. Each refreshItems call passes
 * all three to setupItemView. setupItemView works out which bar it got by comparing it with
 * findItemView results. It then sets the gradient, the line color and the listener, and, when
 * getAdjustConfig returns a config, the range, value and tag. onSeekChanged uses that tag to send
 * the left value to updateFilterValue under the matching filter type.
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

class AdjustColorMulFilterContainerView(context: Context, attrs: AttributeSet): AdjustFilterContainerBaseView(context, attrs, 0) {

    /**
     * Must be initialized before init runs initView, since later lookups go through it.
     */
    private val itemViewCache = mutableMapOf<Int, View?>()

    init {
        initView(R.layout.adjust_container_view_colormul)
    }

    override fun onSeekChanged(seekBar: TwoLineSeekBar?, leftValue: Float, rightValue: Float) {
        super.onSeekChanged(seekBar, leftValue, rightValue)
        val tag = seekBar?.tag
        if (tag is AdjustConfig) {
            // Forwards only when the bar's tag is an AdjustConfig; rightValue is ignored.
            updateFilterValue(tag.filterType, leftValue)
        }
    }

    override fun onSeekStop(seekBar: TwoLineSeekBar?, leftValue: Float, rightValue: Float) {
        super.onSeekStop(seekBar, leftValue, rightValue)
    }

    override fun initView(layoutRes: Int) {
        // No listeners are attached here; setupItemView registers them on every refresh instead.
        super.initView(layoutRes)
    }

    override fun refreshItems() {
        super.refreshItems()
        run {
            val itemView = findItemView(ViewIds.redItemView) as AdjustItemView
            setupItemView(itemView)
        }

        run {
            val itemView = findItemView(ViewIds.greenItemView) as AdjustItemView
            setupItemView(itemView)
        }

        run {
            val itemView = findItemView(ViewIds.blueItemView) as AdjustItemView
            setupItemView(itemView)
        }

    }

    fun setupItemView(itemView: AdjustItemView) {
        // A view matching none of the three ids keeps FILTER_NONE and an empty color array.
        var filterType = FilterType.FILTER_NONE
        var bgColors = intArrayOf()

        // Parses to opaque white, the same value as Color.WHITE, used as each gradient's middle
        // stop.
        val whiteLineColor = Color.parseColor("#ffffff")
        if (itemView == findItemView(ViewIds.redItemView)) {
            filterType = FilterType.COLORM_RED
            bgColors = intArrayOf(Color.CYAN, whiteLineColor, Color.RED)
        } else if (itemView == findItemView(ViewIds.greenItemView)) {
            filterType = FilterType.COLORM_GREEN
            bgColors = intArrayOf(Color.MAGENTA, whiteLineColor, Color.GREEN)
        } else if (itemView == findItemView(ViewIds.blueItemView)) {
            filterType = FilterType.COLORM_BLUE
            bgColors = intArrayOf(Color.YELLOW, whiteLineColor, Color.BLUE)
        }

        // For example, 1080 pixels less a dpToPx(130) result of 390 gives 690; the context must be
        // an Activity.
        val bitmapWidth = DisplayUtils.getDisplayMetrics(context as Activity).widthPixels - DisplayUtils.dpToPx(context, 130f)
        itemView.seekBar.setGradientColors(bitmapWidth, bgColors, null)
        itemView.seekBar.setLineColor("#00000000")
        itemView.seekBar.setOnSeekChangeListenerNew(this)
        val adjustConfig = getAdjustConfig(filterType)
        // Without a config the bar keeps any earlier range and tag, so it forwards under the old
        // tag, or not at all if it has none.
        if (adjustConfig != null) {
            itemView.seekBar.reset()
            itemView.seekBar.setRange(adjustConfig.minValue, adjustConfig.maxValue, adjustConfig.defaultValue, adjustConfig.stepValue)
            itemView.seekBar.setValue(adjustConfig.value)
            itemView.seekBar.tag = adjustConfig
        }

    }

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
