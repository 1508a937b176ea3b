/*
 * Keeps an AdjustDelegate and moves bar values between it and the bars. Reads come from one
 * config, while writes may go to one config or many. applyFilterValue changes the configs on every
 * call but asks the host to re-render only when notify is set. The delegate must be set before
 * getAdjustConfig; without it, applyFilterValue returns without writing. Subclasses inflate
 * through setupView and load their bars in refreshSeekBars.
 */
package com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.AdjustConfig
import unnamed.AdjustDelegate
import unnamed.FilterType
import upink.camera.com.commonlib.TwoLineSeekBar

/**
 * Base of the collage's adjust panels. Like the collage panel, it writes to the delegate's
 * pinkGroupFilter when that is set, otherwise to every config of pinkGroupFilteList, and the bars
 * show the single config or the list's first one.
 */
open class AdjustFilterContainerBaseView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr), TwoLineSeekBar.OnSeekChangeListenerNew {

    /**
     * Null until setFilterDelegate; getAdjustConfig throws while it is null.
     */
    private var filterDelegate: AdjustDelegate? = null

    fun setFilterDelegate(delegate: AdjustDelegate) {
        filterDelegate = delegate
    }

    open fun setupView(layoutId: Int) {
        LayoutInflater.from(context).inflate(layoutId, this, true)
    }

    /** Loads the bars from the current configs; the panels fill it in. */
    open fun refreshSeekBars() {
    }

    /**
     * When pinkGroupFilter is null, the list must hold at least one config or this throws. With a
     * list, only the first config's value is shown, though writes reach them all.
     */
    fun getAdjustConfig(filterType: FilterType): AdjustConfig {
        val delegate = filterDelegate!!
        return (delegate.pinkGroupFilter ?: delegate.pinkGroupFilteList!![0]).getAdjustConfig(filterType)
    }

    /** Asks the host to re-render only when notify is true, that is when the bar is released. */
    fun applyFilterValue(filterType: FilterType, value: Float, notify: Boolean) {
        val delegate = filterDelegate ?: return
        val single = delegate.pinkGroupFilter
        if (single != null) {
            single.setFilterValue(value, filterType)
        } else {
            // Every config in the list gets the same value; a null list means nothing is written.
            delegate.pinkGroupFilteList?.forEach { it.setFilterValue(value, filterType) }
        }
        if (notify) {
            // Always passes true; no other argument is used here.
            delegate.notifyFilterChanged(true)
        }
    }

    /**
     * Both seek callbacks are empty here, so bar movement reaches the configs only through a
     * subclass calling applyFilterValue.
     */
    override fun onSeekChanged(seekBar: TwoLineSeekBar?, value: Float, percent: Float) {
    }

    override fun onSeekStop(seekBar: TwoLineSeekBar?, value: Float, percent: Float) {
    }
}
