/*
 * Drives a haze adjustment panel with two tabs, colour and intensity, and each tab shows its own
 * layout of seek bars. Construction goes through initView, which selects the colour tab and wires
 * both tab buttons to selectTab. refreshItems runs initAdjustItem on each of the five item views.
 * That call picks a filter type by matching the view against cached lookups, styles the track,
 * loads range and value, and tags the bar with its config. onSeekChanged reads that tag to send
 * each move to updateFilterValue for the matching filter.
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

class AdjustHazeFilterContainerView(context: Context, attrs: AttributeSet) : AdjustFilterContainerBaseView(context, attrs, 0) {

    /**
     * Maps a view id to the view found for it and is filled lazily by findCachedView. Only views
     * that were actually found are stored.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        initView(R.layout.adjust_container_view_haze)
    }

    private fun onIntensityClick(v: View) {
        val intensityItemView: AnimateButton = findCachedView(ViewIds.intensityItemView) as AnimateButton
        selectTab(intensityItemView)
    }

    private fun onColorClick(v: View) {
        val colorItemView: AnimateButton = findCachedView(ViewIds.colorItemView) as AnimateButton
        selectTab(colorItemView)
    }

    /**
     * The filter type comes from the bar's tag, not from which view sent the event, so this one
     * handler serves all five bars.
     */
    override fun onSeekChanged(seekBar: TwoLineSeekBar?, value: Float, percent: Float) {
        super.onSeekChanged(seekBar, value, percent)
        val tag = seekBar?.tag
        if (tag is AdjustConfig) {
            updateFilterValue(tag.filterType, value)
        }
    }

    override fun onSeekStop(seekBar: TwoLineSeekBar?, value: Float, percent: Float) {
        super.onSeekStop(seekBar, value, percent)
    }


    override fun initView(layoutId: Int) {
        super.initView(layoutId)
        val colorItemView: AnimateButton = findCachedView(ViewIds.colorItemView) as AnimateButton
        // The colour tab starts selected, so the colour layout is shown, the intensity layout is
        // hidden and the intensity button is deselected.
        selectTab(colorItemView)

        val itemView: AnimateButton = findCachedView(ViewIds.intensityItemView) as AnimateButton
        itemView.setOnClickListener { onIntensityClick(it) }

        val itemView2: AnimateButton = findCachedView(ViewIds.colorItemView) as AnimateButton
        itemView2.setOnClickListener { onColorClick(it) }

    }

    /**
     * Reloads all five bars from their current configs, and each initAdjustItem call also
     * re-attaches this view as the bar's listener.
     */
    override fun refreshItems() {
        super.refreshItems()

        val redItemView: AdjustItemView = findCachedView(ViewIds.redAdjustView) as AdjustItemView
        initAdjustItem(redItemView)

        val greenItemView: AdjustItemView = findCachedView(ViewIds.greenAdjustView) as AdjustItemView
        initAdjustItem(greenItemView)

        val blueItemView: AdjustItemView = findCachedView(ViewIds.blueAdjustView) as AdjustItemView
        initAdjustItem(blueItemView)

        val distanceItemView: AdjustItemView = findCachedView(ViewIds.distanceAdjustView) as AdjustItemView
        initAdjustItem(distanceItemView)

        val slopeItemView: AdjustItemView = findCachedView(ViewIds.slopeAdjustView) as AdjustItemView
        initAdjustItem(slopeItemView)
    }

    /**
     * Each tab is shown if it is the button passed in, and otherwise its layout is hidden and its
     * button deselected; the passed button is selected last. E.g. selectTab(intensity) hides the
     * colour layout, deselects colour, shows the intensity layout and selects intensity.
     */
    fun selectTab(itemView: AnimateButton) {
        val colorItemView: AnimateButton = findCachedView(ViewIds.colorItemView) as AnimateButton
        if (colorItemView == itemView) {
            val ll_color: LinearLayout = findCachedView(ViewIds.colorLayout) as LinearLayout
            ViewAnimator.show(ll_color)
        } else {
            val ll_color: LinearLayout = findCachedView(ViewIds.colorLayout) as LinearLayout
            ViewAnimator.hide(ll_color)
            colorItemView.isSelected = false
        }

        val intensityItemView: AnimateButton = findCachedView(ViewIds.intensityItemView) as AnimateButton
        if (intensityItemView == itemView) {
            val ll_intensity: LinearLayout = findCachedView(ViewIds.intensityLayout) as LinearLayout
            ViewAnimator.show(ll_intensity)
        } else {
            val ll_intensity: LinearLayout = findCachedView(ViewIds.intensityLayout) as LinearLayout
            ViewAnimator.hide(ll_intensity)
            intensityItemView.isSelected = false
        }

        itemView.isSelected = true
    }

    /**
     * The view is matched by identity against cached lookups in a fixed order, and a view that
     * matches none keeps FILTER_NONE. Only red, green and blue get a two-stop track from
     * transparent to the channel colour. Distance and slope keep an empty colour array, so they
     * skip the gradient step.
     */
    fun initAdjustItem(itemView: AdjustItemView) {
        var filterType = FilterType.FILTER_NONE
        var seekColor = intArrayOf()

        if (itemView == findCachedView(ViewIds.redAdjustView)) {
            filterType = FilterType.HAZE_R
            seekColor = intArrayOf(
                    Color.TRANSPARENT,
                    Color.RED
            )
        } else if (itemView == findCachedView(ViewIds.greenAdjustView)) {
            filterType = FilterType.HAZE_G
            seekColor = intArrayOf(
                    Color.TRANSPARENT,
                    Color.GREEN
            )
        } else if (itemView == findCachedView(ViewIds.blueAdjustView)) {
            filterType = FilterType.HAZE_B
            seekColor = intArrayOf(
                    Color.TRANSPARENT,
                    Color.BLUE
            )
        } else if (itemView == findCachedView(ViewIds.distanceAdjustView)) {
            filterType = FilterType.HAZE_DISTANCE
        } else if (itemView == findCachedView(ViewIds.slopeAdjustView)) {
            filterType = FilterType.HAZE_SLOPE
        }

        // Colour channels get a gradient track sized to the screen width minus 130dp
        if (seekColor.isNotEmpty()) {
            // This step needs the view's context to be an Activity. E.g. a display 1080 px wide,
            // where 130dp converts to 390 px, gives a 690 px gradient.
            val displayWidth = DisplayUtils.getDisplayMetrics(context as Activity).widthPixels -
                    DisplayUtils.dpToPx(context,130f)
            itemView.seekBar.setGradientColors(displayWidth, seekColor, null)
            itemView.seekBar.setLineColor("#00000000")
        }

        itemView.seekBar.setOnSeekChangeListenerNew(this)

        // With no config the bar keeps its listener but gets no range, value or tag, so
        // onSeekChanged ignores it.
        val config = getAdjustConfig(filterType)
        if (config != null) {
            itemView.seekBar.reset()
            itemView.seekBar.setRange(
                    config.minValue,
                    config.maxValue,
                    config.defaultValue,
                    config.stepValue
            )
            itemView.seekBar.setValue(config.value)

            // Until this runs, onSeekChanged finds no config, or the previous one, on this bar.
            itemView.seekBar.setTag(config)
        }
    }


    /**
     * Returns the cached view for an id, or looks it up and caches it. A failed lookup returns
     * null from the whole function without caching, so the next call searches again.
     */
    fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            findViewById(resId) ?: return@findCachedView null
        }
    }
}
