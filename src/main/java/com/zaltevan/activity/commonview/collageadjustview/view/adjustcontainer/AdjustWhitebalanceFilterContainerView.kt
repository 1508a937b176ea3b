package com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet
import upink.camera.com.commonlib.TwoLineSeekBar
import unnamed.AdjustConfig
import unnamed.FilterType
import unnamed.LayoutIds
import unnamed.ViewIds2

/**
 * Applies white-balance changes from the tint and temperature seek bars. The seek bars find their
 * setting through the AdjustConfig stored in their tag.
 */
class AdjustWhitebalanceFilterContainerView(context: Context, attrs: AttributeSet) :
    AdjustFilterContainerBaseView(context, attrs, 0) {
    /**
     * Applies the value without notifying while the drag is in progress. A seek bar with no
     * AdjustConfig tag yet is ignored.
     */
    override fun onSeekStart(SeekBar: TwoLineSeekBar?, progressValue: Float, progressFloat: Float) {
        super.onSeekStart(SeekBar, progressValue, progressFloat)
        (SeekBar?.tag as? AdjustConfig)?.let {
            applyValue(it.key, progressValue, notify = false)
        }
    }

    /**
     * Only the final value on release is applied with notify = true.
     */
    override fun onSeekStop(SeekBar: TwoLineSeekBar?, progressValue: Float, progressFloat: Float) {
        super.onSeekStop(SeekBar, progressValue, progressFloat)
        (SeekBar?.tag as? AdjustConfig)?.let {
            applyValue(it.key, progressValue, notify = true)
        }
    }

    override fun setupViews(layoutRes: Int) {
        super.setupViews(layoutRes)

        findViewById<AdjustItemView>(ViewIds2.whitebalanceTint).seekBar.setOnSeekChangeListenerNew(this)
        findViewById<AdjustItemView>(ViewIds2.whitebalanceTemp).seekBar.setOnSeekChangeListenerNew(this)
    }

    override fun updateSeekBars() {
        super.updateSeekBars()

        // Reset, then set the range, then set the value, so the value is taken against this
        // config's bounds. The tag is set last because the seek listeners read it.
        findConfig(FilterType.Whitebalance_Tint).apply config@{
            findViewById<AdjustItemView>(ViewIds2.whitebalanceTint).seekBar.apply {
                reset()
                setRange(this@config.min, this@config.max, this@config.step, this@config.unit)
                setValue(this@config.value)
                setTag(this@config)
            }
        }
        findConfig(FilterType.Whitebalance_Temp).apply config@{
            findViewById<AdjustItemView>(ViewIds2.whitebalanceTemp).seekBar.apply {
                reset()
                setRange(this@config.min, this@config.max, this@config.step, this@config.unit)
                setValue(this@config.value)
                setTag(this@config)
            }
        }

    }

    /**
     * Runs after the base constructor, so the base class is fully built before the layout is
     * inflated and listeners are attached.
     */
    init {
        setupViews(LayoutIds.adjustWhitebalance)
    }
}
