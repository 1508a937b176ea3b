/*
 * Builds the HSV panel: six seek bars split between an RGB tab and a CMY tab, each tab's bars
 * sitting in their own layout. initView opens the RGB tab and wires both tab buttons to selectTab.
 * refreshItems passes all six bars to setupItemView. setupItemView identifies each bar, picks its
 * HSV filter type and gradient, registers the listener, and applies the config and tag.
 * onSeekChanged forwards a bar's left value under its tagged filter type, and selectTab shows one
 * tab's layout while hiding the other.
 */
package com.pelbezo.kunicam.view.adjustcontainer

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.filter.image.camera.film.polaroid.fuji.R
import com.pelbezo.kunicam.view.AnimateButton
import unnamed.AdjustConfig
import unnamed.DisplayUtils
import unnamed.FilterType
import unnamed.ViewAnimator
import unnamed.ViewIds
import upink.camera.com.commonlib.TwoLineSeekBar

class AdjustHSVFilterContainerView(context: Context, attrs: AttributeSet): AdjustFilterContainerBaseView(context, attrs, 0) {


    /**
     * Placed above init so it exists when initView calls findItemView.
     */
    private val itemViewCache = mutableMapOf<Int, View?>()

    init {
        initView(R.layout.adjust_container_view_hsv)
    }

    override fun onSeekChanged(seekBar: TwoLineSeekBar?, leftValue: Float, rightValue: Float) {
        super.onSeekChanged(seekBar, leftValue, rightValue)
        val tag = seekBar?.tag
        // Untagged bars are ignored; rightValue never reaches the filter.
        if (tag is AdjustConfig) {
            updateFilterValue(tag.filterType, leftValue)
        }
    }

    override fun onSeekStop(seekBar: TwoLineSeekBar?, leftValue: Float, rightValue: Float) {
        super.onSeekStop(seekBar, leftValue, rightValue)
    }



    override fun initView(layoutRes: Int) {
        super.initView(layoutRes)

        // Until a click arrives, rgbAdjustLayout is shown and cmyAdjustLayout is hidden.
        selectTab(findItemView(ViewIds.rgbItemView) as AnimateButton)

        (findItemView(ViewIds.rgbItemView) as AnimateButton).setOnClickListener { v -> onRgbClick(v) }
        (findItemView(ViewIds.cmyItemView) as AnimateButton).setOnClickListener { v -> onCmyClick(v) }

    }

    override fun refreshItems() {
        super.refreshItems()

        run {
            // red  RGB
            val itemView = findItemView(ViewIds.redAdjustView) as AdjustItemView
            setupItemView(itemView)
        }

        run {
            // green RGB
            val itemView = findItemView(ViewIds.greenAdjustView) as AdjustItemView

            setupItemView(itemView)

        }

        run {
            // blue RGB
            val itemView = findItemView(ViewIds.blueAdjustView) as AdjustItemView

            setupItemView(itemView)


        }

        run {
            // cyan CMY
            val itemView = findItemView(ViewIds.cyanAdjustView) as AdjustItemView
            setupItemView(itemView)
        }

        run {
            // magenta CMY
            val itemView = findItemView(ViewIds.magentaAdjustView) as AdjustItemView
            setupItemView(itemView)

        }

        run {
            // yellow CMY

            val itemView = findItemView(ViewIds.yellowAdjustView) as AdjustItemView
            setupItemView(itemView)
        }


    }

    fun setupItemView(itemView: AdjustItemView) {
        var filterType = FilterType.FILTER_NONE
        // An unmatched view falls through with FILTER_NONE and no gradient colors.
        var bgColors = intArrayOf()

        // Compares the given view with the cached lookups in turn; the first match picks the
        // filter type and colors.
        if (itemView == findItemView(ViewIds.redAdjustView)) {
            // red  RGB
            filterType = FilterType.HSV_RED

            // Every HSV track runs from the light gray #e8e8e8 through white to the pure channel
            // color.
            bgColors = intArrayOf(Color.parseColor("#e8e8e8"), Color.WHITE, Color.RED)
        } else if (itemView == findItemView(ViewIds.greenAdjustView)) {
            // green RGB
            filterType = FilterType.HSV_GREEN

            bgColors = intArrayOf(Color.parseColor("#e8e8e8"), Color.WHITE, Color.GREEN)

        } else if (itemView == findItemView(ViewIds.blueAdjustView)) {
            // blue RGB
            filterType = FilterType.HSV_BLUE

            bgColors = intArrayOf(Color.parseColor("#e8e8e8"), Color.WHITE, Color.BLUE)


        } else if (itemView == findItemView(ViewIds.cyanAdjustView)) {
            // cyan CMY
            filterType = FilterType.HSV_CYAN

            bgColors = intArrayOf(Color.parseColor("#e8e8e8"), Color.WHITE, Color.CYAN)
        } else if (itemView == findItemView(ViewIds.yellowAdjustView)) {
            // yellow CMY

            filterType = FilterType.HSV_YELLOW
            bgColors = intArrayOf(Color.parseColor("#e8e8e8"), Color.WHITE, Color.YELLOW)
        } else if (itemView == findItemView(ViewIds.magentaAdjustView)) {
            // magenta CMY

            filterType = FilterType.HSV_MEGENTA
            bgColors = intArrayOf(Color.parseColor("#e8e8e8"), Color.WHITE, Color.MAGENTA)
        }

        // For example, a 1080-pixel display less a dpToPx(140) result of 420 leaves 660 pixels;
        // the context must be an Activity.
        val bitmapWidth = DisplayUtils.getDisplayMetrics(context as Activity).widthPixels - DisplayUtils.dpToPx(context, 140f)
        itemView.seekBar.setGradientColors(bitmapWidth, bgColors, null)
        itemView.seekBar.setLineColor("#00000000")
        itemView.seekBar.setOnSeekChangeListenerNew(this)
        val adjustConfig = getAdjustConfig(filterType)
        // A null config leaves range, value and tag as they were, so untagged bars stay silent.
        if (adjustConfig != null) {
            itemView.seekBar.reset()
            itemView.seekBar.setRange(adjustConfig.minValue, adjustConfig.maxValue, adjustConfig.defaultValue, adjustConfig.stepValue)
            itemView.seekBar.setValue(adjustConfig.value)
            itemView.seekBar.tag = adjustConfig
        }

    }

    /**
     * Returns the cached view, else looks it up and caches a non-null result; misses are looked up
     * again on every call.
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

    /**
     * The clicked view is not used; this always opens the RGB tab.
     */
    private fun onRgbClick(view: View) {
        selectTab(findItemView(ViewIds.rgbItemView) as AnimateButton)
    }

    private fun onCmyClick(view: View) {
        selectTab(findItemView(ViewIds.cmyItemView) as AnimateButton)
    }

    /**
     * Each tab button that is not btn gets its layout hidden and is deselected, and btn's own
     * layout is shown. For example, selectTab(cmy) hides rgbAdjustLayout, deselects RGB, shows
     * cmyAdjustLayout and then selects CMY. A button that is neither tab hides both layouts.
     */
    fun selectTab(btn: AnimateButton) {

        if ((findItemView(ViewIds.rgbItemView) as AnimateButton) == btn){

            ViewAnimator.show(findItemView(ViewIds.rgbAdjustLayout) as LinearLayout)
        } else {

            ViewAnimator.hide(findItemView(ViewIds.rgbAdjustLayout) as LinearLayout)

            (findItemView(ViewIds.rgbItemView) as AnimateButton).setSelected(false)
        }

        if ((findItemView(ViewIds.cmyItemView) as AnimateButton) == btn) {
            ViewAnimator.show(findItemView(ViewIds.cmyAdjustLayout) as LinearLayout)
        } else {
            ViewAnimator.hide(findItemView(ViewIds.cmyAdjustLayout) as LinearLayout)
            (findItemView(ViewIds.cmyItemView) as AnimateButton).setSelected(false)
        }

        // Runs after both checks so the chosen button ends up selected.
        btn.setSelected(true)
    }


}
