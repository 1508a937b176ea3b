/*
 * Adds the white balance tint and temperature sliders to the adjust base view. setupView makes
 * this view the listener of both sliders. refreshSeekBars loads each slider's range and value from
 * its AdjustConfig and puts that config in the slider's tag. The seek callbacks read the config
 * back from the tag and apply the value for its filter type: without notifying during the drag,
 * and with notifying once the drag stops.
 */
package com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet
import upink.camera.com.commonlib.TwoLineSeekBar
import com.pelbezo.kunicam.view.adjustcontainer.AdjustItemView
import unnamed.AdjustConfig
import unnamed.FilterType
import unnamed.LayoutIds
import unnamed.ViewIds2

class AdjustWhitebalanceFilterContainerView(context: Context, attrs: AttributeSet) :
    AdjustFilterContainerBaseView(context, attrs, 0) {
    override fun onSeekChanged(seekBar: TwoLineSeekBar?, progressValue: Float, percent: Float) {
        super.onSeekChanged(seekBar, progressValue, percent)
        (seekBar?.tag as? AdjustConfig)?.let {
            applyFilterValue(it.filterType, progressValue, notify = false)
        }
    }

    override fun onSeekStop(seekBar: TwoLineSeekBar?, progressValue: Float, percent: Float) {
        super.onSeekStop(seekBar, progressValue, percent)
        (seekBar?.tag as? AdjustConfig)?.let {
            applyFilterValue(it.filterType, progressValue, notify = true)
        }
    }

    override fun setupView(layoutRes: Int) {
        super.setupView(layoutRes)

        findViewById<AdjustItemView>(ViewIds2.whitebalanceTint).seekBar.setOnSeekChangeListenerNew(this)
        findViewById<AdjustItemView>(ViewIds2.whitebalanceTemp).seekBar.setOnSeekChangeListenerNew(this)
    }

    override fun refreshSeekBars() {
        super.refreshSeekBars()

        // Each slider is reset, given the config's range, default and step, and then set to the
        // stored value; the config goes into the tag last, for the seek callbacks to use.
        getAdjustConfig(FilterType.Whitebalance_Tint).apply config@{
            findViewById<AdjustItemView>(ViewIds2.whitebalanceTint).seekBar.apply {
                reset()
                setRange(this@config.minValue, this@config.maxValue, this@config.defaultValue, this@config.stepValue)
                setValue(this@config.value)
                setTag(this@config)
            }
        }
        getAdjustConfig(FilterType.Whitebalance_Temp).apply config@{
            findViewById<AdjustItemView>(ViewIds2.whitebalanceTemp).seekBar.apply {
                reset()
                setRange(this@config.minValue, this@config.maxValue, this@config.defaultValue, this@config.stepValue)
                setValue(this@config.value)
                setTag(this@config)
            }
        }

    }

    init {
        setupView(LayoutIds.adjustWhitebalance)
    }
}
