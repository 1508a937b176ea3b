/*
 * Builds an adjustment panel with two tabs, RGB and CMY, whose six color bars each set one HSV
 * filter value. The init block calls setupView, which shows the RGB tab and connects both tab
 * buttons to selectButton. refreshSeekBars passes each bar to setupSeekBar. That method picks a
 * filter type and a gradient by matching the bar's identity, loads the bar's AdjustConfig range
 * and value, and stores the config in the bar's tag. onSeekChanged and onSeekStop read the tag
 * back and send its filter type and the new value to applyFilterValue.
 */
package com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.pelbezo.kunicam.view.AnimateButton
import com.pelbezo.kunicam.view.adjustcontainer.AdjustItemView
import unnamed.AdjustConfig
import unnamed.DisplayUtils
import unnamed.FilterType
import unnamed.LayoutIds
import unnamed.ViewAnimator
import unnamed.ViewIds2
import upink.camera.com.commonlib.TwoLineSeekBar

class AdjustHSVFilterContainerView(context: Context, attrs: AttributeSet) : AdjustFilterContainerBaseView(context, attrs, 0) {

    // Must be initialized before setupView runs from the init block
    val viewCache = mutableMapOf<Int, View>()

    init {
        setupView(LayoutIds.adjust_hsv_container)
    }

    override fun setupView(layoutId: Int) {
        super.setupView(layoutId)
        // Starts with the RGB panel shown and the CMY panel hidden, with the CMY button
        // deselected.
        selectButton(findViewCached(ViewIds2.rgbItemView) as AnimateButton)
        (findViewCached(ViewIds2.rgbItemView) as AnimateButton).setOnClickListener { selectRgbItem(it) }
        (findViewCached(ViewIds2.cmyItemView) as AnimateButton).setOnClickListener { selectCmyItem(it) }

    }

    /**
     * Each call reloads all six bars from their current AdjustConfig. It replaces the range, value
     * and tag that an earlier call set.
     */
    override fun refreshSeekBars() {
        super.refreshSeekBars()
        setupSeekBar(findViewCached(ViewIds2.redAdjustView) as AdjustItemView)
        setupSeekBar(findViewCached(ViewIds2.greenAdjustView) as AdjustItemView)
        setupSeekBar(findViewCached(ViewIds2.blueAdjustView) as AdjustItemView)
        setupSeekBar(findViewCached(ViewIds2.cyanAdjustView) as AdjustItemView)
        setupSeekBar(findViewCached(ViewIds2.magentaAdjustView) as AdjustItemView)
        setupSeekBar(findViewCached(ViewIds2.yellowAdjustView) as AdjustItemView)

    }



    private fun selectRgbItem(view: View) {
        selectButton(findViewCached(ViewIds2.rgbItemView) as AnimateButton)
    }

    private fun selectCmyItem(view: View) {
        selectButton(findViewCached(ViewIds2.cmyItemView) as AnimateButton)
    }

    // Shows the panel of the chosen tab and hides the other one
    fun selectButton(button : AnimateButton) {
        // Tabs are compared by reference (===), so the argument must be the same instance the
        // cache returns for that id. A button that matches neither tab hides both panels and
        // deselects both tabs, and then only that button is marked selected.
        if (findViewCached(ViewIds2.rgbItemView) === button) {
            ViewAnimator.show(findViewCached(ViewIds2.rgbLayout) as LinearLayout?)
        } else {
            ViewAnimator.hide(findViewCached(ViewIds2.rgbLayout) as LinearLayout?)
            (findViewCached(ViewIds2.rgbItemView) as AnimateButton).isSelected = false
        }
        if (findViewCached(ViewIds2.cmyItemView) === button) {
            ViewAnimator.show(findViewCached(ViewIds2.cmyLayout) as LinearLayout?)
        } else {
            ViewAnimator.hide(findViewCached(ViewIds2.cmyLayout) as LinearLayout?)
            (findViewCached(ViewIds2.cmyItemView) as AnimateButton).isSelected = false
        }
        button.isSelected = true
    }




    fun setupSeekBar(view: AdjustItemView) {

        // These defaults remain when the bar is none of the six known views. In that case
        // FILTER_NONE and an empty color array still reach setGradientColors and getAdjustConfig
        // below.
        var type  = FilterType.FILTER_NONE
        var colorsBar : IntArray = intArrayOf()

        if (view === findViewCached(ViewIds2.redAdjustView)) {
            type = FilterType.HSV_RED
            // Every gradient runs from "#e8e8e8" through white to the channel's own color.
            colorsBar = intArrayOf(Color.parseColor("#e8e8e8"), Color.WHITE,  Color.RED)
        } else if (view === findViewCached(ViewIds2.greenAdjustView)) {
            type = FilterType.HSV_GREEN
            colorsBar = intArrayOf(Color.parseColor("#e8e8e8"), Color.WHITE,  Color.GREEN)
        } else if (view === findViewCached(ViewIds2.blueAdjustView)){
            type = FilterType.HSV_BLUE
            colorsBar = intArrayOf(Color.parseColor("#e8e8e8"), Color.WHITE,   Color.BLUE)
        }else if (view === findViewCached(ViewIds2.cyanAdjustView)){
            type = FilterType.HSV_CYAN
            colorsBar = intArrayOf(Color.parseColor("#e8e8e8"),   Color.WHITE,  Color.CYAN)
        }else if (view === findViewCached(ViewIds2.yellowAdjustView)){
            type = FilterType.HSV_YELLOW
            colorsBar = intArrayOf(Color.parseColor("#e8e8e8"),   Color.WHITE,  Color.YELLOW)
        }else if (view === findViewCached(ViewIds2.magentaAdjustView)){
            type = FilterType.HSV_MEGENTA
            colorsBar = intArrayOf(Color.parseColor("#e8e8e8"),   Color.WHITE,  Color.MAGENTA)
        }

        // The track width is the display width minus a fixed 140 dp margin. For example, on a
        // 1080-pixel-wide display where dpToPx(context, 140f) returns 420, the track is 660
        // pixels. The view's context must be an Activity, or the cast throws.
        val seekBarWidth = DisplayUtils.getDisplayMetrics(context as Activity).widthPixels - DisplayUtils.dpToPx(context, 140f)
        view.seekBar.setGradientColors(seekBarWidth,colorsBar, null)
        view.seekBar.setLineColor("#00000000")
        // This view listens to every bar, so the callbacks can tell bars apart only through their
        // tags.
        view.seekBar.setOnSeekChangeListenerNew(this)
        val adjustConfig = getAdjustConfig(type)
        // If no config exists for the type, the bar keeps its earlier range, value and tag. The
        // gradient and listener set above still apply.
        if (adjustConfig != null) {
            // The order is reset, then setRange, then setValue, so the stored value is applied
            // against the bounds just set.
            view.seekBar.reset()
            view.seekBar.setRange(adjustConfig.minValue, adjustConfig.maxValue, adjustConfig.defaultValue, adjustConfig.stepValue)
            view.seekBar.setValue(adjustConfig.value)
            // The seek callbacks send the filterType of this config, not the local type.
            view.seekBar.tag = adjustConfig
        }
    }


    /**
     * Passes false while the thumb is moving. onSeekStop passes true on release. Bars without
     * an AdjustConfig tag are ignored.
     */
    override fun onSeekChanged(
        seekBar: TwoLineSeekBar?,
        newValue: Float,
        percent: Float
    ) {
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
        val tag = seekBar?.tag
        if (tag is AdjustConfig) {
            applyFilterValue(tag.filterType, newValue, true)
        }
    }


    /**
     * Looks up a child by id once and keeps it in viewCache. A view that is not found is not
     * cached, so every later call for that id searches again and returns null. The non-null casts
     * at the call sites then throw.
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
