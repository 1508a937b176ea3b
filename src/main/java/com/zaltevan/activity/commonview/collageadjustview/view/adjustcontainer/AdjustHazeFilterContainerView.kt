/*
 * Builds a haze adjustment panel with two tabs, color and intensity, each showing its own panel,
 * and five bars: red, green, blue, distance and slope. The init block calls setupView, which shows
 * the color tab first and connects both tab buttons to selectButton. refreshSeekBars passes each
 * bar to setupSeekBar. That method picks a HAZE filter type by the bar's identity, gives only the
 * color bars a gradient track, loads the AdjustConfig and tags the bar with it. The seek callbacks
 * read that tag back to call applyFilterValue, and all view lookups go through viewCache.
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

class AdjustHazeFilterContainerView(context: Context, attrs: AttributeSet) :
    AdjustFilterContainerBaseView(context, attrs, 0) {

    // Must be initialized before setupView runs from the init block
    val viewCache = mutableMapOf<Int, View>()

    init {
        setupView(LayoutIds.adjust_haze_container)
    }

    override fun setupView(layoutId: Int) {
        super.setupView(layoutId)
        // Starts with the color panel shown and the intensity panel hidden, with the intensity
        // button deselected.
        selectButton(findViewCached(ViewIds2.colorItemView) as AnimateButton)
        (findViewCached(ViewIds2.intensityItemView) as AnimateButton).setOnClickListener { selectIntensityItem(it) }
        (findViewCached(ViewIds2.colorItemView) as AnimateButton).setOnClickListener { selectColorItem(it) }
    }

    override fun refreshSeekBars() {
        super.refreshSeekBars()

        setupSeekBar(findViewCached(ViewIds2.redAdjustView) as AdjustItemView)
        setupSeekBar(findViewCached(ViewIds2.greenAdjustView) as AdjustItemView)
        setupSeekBar(findViewCached(ViewIds2.blueAdjustView) as AdjustItemView)

        setupSeekBar(findViewCached(ViewIds2.distanceAdjustView) as AdjustItemView)
        setupSeekBar(findViewCached(ViewIds2.slopeAdjustView) as AdjustItemView)

    }


    private fun selectIntensityItem(view: View) {
        selectButton(findViewCached(ViewIds2.intensityItemView) as AnimateButton)
    }

    private fun selectColorItem(view: View) {
        selectButton(findViewCached(ViewIds2.colorItemView) as AnimateButton)
    }

    // Shows the panel of the chosen tab and hides the other one
    fun selectButton(button : AnimateButton) {
        // Tabs are matched by reference against the cached instances. An unknown button hides both
        // panels and leaves only itself selected.
        if (findViewCached(ViewIds2.colorItemView) === button) {
            ViewAnimator.show(findViewCached(ViewIds2.colorLayout) as LinearLayout?)
        } else {
            ViewAnimator.hide(findViewCached(ViewIds2.colorLayout) as LinearLayout?)
            (findViewCached(ViewIds2.colorItemView) as AnimateButton).isSelected = false
        }
        if (findViewCached(ViewIds2.intensityItemView) === button) {
            ViewAnimator.show(findViewCached(ViewIds2.intensityLayout) as LinearLayout?)
        } else {
            ViewAnimator.hide(findViewCached(ViewIds2.intensityLayout) as LinearLayout?)
            (findViewCached(ViewIds2.intensityItemView) as AnimateButton).isSelected = false
        }
        button.isSelected = true
    }




    fun setupSeekBar(view: AdjustItemView) {

        // Distance and slope keep this empty array, and that skips the gradient block below. A bar
        // that matches none of the five also keeps FILTER_NONE.
        var type  = FilterType.FILTER_NONE
        var colorsBar : IntArray = intArrayOf()

        if (view === findViewCached(ViewIds2.redAdjustView)) {
            type = FilterType.HAZE_R
            // Each color gradient fades from transparent to the channel's color.
            colorsBar = intArrayOf(Color.TRANSPARENT,   Color.RED)
        } else if (view === findViewCached(ViewIds2.greenAdjustView)) {
            type = FilterType.HAZE_G
            colorsBar = intArrayOf(Color.TRANSPARENT,  Color.GREEN)
        } else if (view === findViewCached(ViewIds2.blueAdjustView)){
            type = FilterType.HAZE_B
            colorsBar = intArrayOf(Color.TRANSPARENT,   Color.BLUE)
        }else if (view === findViewCached(ViewIds2.distanceAdjustView)){
            type = FilterType.HAZE_DISTANCE

        }else if (view === findViewCached(ViewIds2.slopeAdjustView)){
            type = FilterType.HAZE_SLOPE

        }

        // Only the color bars get a gradient track
        if(colorsBar.size > 0){
            // The margin here is 130 dp. If dpToPx returns 390 on a 1080-pixel-wide display, the
            // track is 690 pixels. The context must be an Activity, or the cast throws.
            val seekBarWidth = DisplayUtils.getDisplayMetrics(context as Activity).widthPixels - DisplayUtils.dpToPx(context, 130f)
            view.seekBar.setGradientColors(seekBarWidth,colorsBar, null)
            view.seekBar.setLineColor("#00000000")
        }

        // Every bar gets the same listener, so the callbacks can tell bars apart only through
        // their tags.
        view.seekBar.setOnSeekChangeListenerNew(this)
        val adjustConfig = getAdjustConfig(type)
        // Without a config, the bar keeps whatever range, value and tag it had before.
        if (adjustConfig != null) {
            view.seekBar.reset()
            view.seekBar.setRange(adjustConfig.minValue, adjustConfig.maxValue, adjustConfig.defaultValue, adjustConfig.stepValue)
            view.seekBar.setValue(adjustConfig.value)
            // The seek callbacks send this config's filterType, not the local type.
            view.seekBar.tag = adjustConfig
        }
    }


    /**
     * Passes false while dragging and true from onSeekStop on release. Untagged bars do
     * nothing.
     */
    override fun onSeekChanged(
        seekBar: TwoLineSeekBar?,
        newValue: Float,
        percent: Float
    ) {
        super.onSeekChanged(seekBar, newValue, percent)
        // A null seekBar gives a null tag, which fails the type check.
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
     * Only views that are found get cached. A missing id is searched for again on each call, and
     * its null result makes the callers' casts throw.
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
