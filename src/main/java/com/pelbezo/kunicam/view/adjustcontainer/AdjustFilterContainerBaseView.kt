/*
 * Holds a FilterConfigProvider that the editor sets and turns bar values into a redraw. The
 * delegate must be set before getAdjustConfig is called, since nothing here guards it. The camera
 * preview takes precedence over the GL photo view, and each change pushes the config's whole rule
 * string rather than the one value. The hint shown while dragging is opened by updateFilterValue
 * and closed by onSeekStop, so the two form a pair. Subclasses inflate their layout through
 * initView and load their bars in refreshItems.
 */
package com.pelbezo.kunicam.view.adjustcontainer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.AdjustConfig
import unnamed.FilterConfigProvider
import unnamed.FilterType
import upink.camera.com.commonlib.TwoLineSeekBar
import java.text.DecimalFormat

/**
 * Base of the editor's adjust panels. A panel inflates its layout in initView, reads each bar's
 * AdjustConfig from the delegate's FilterConfig in refreshItems, and sends moved values back through
 * updateFilterValue, which redraws the photo with the whole config string.
 */
open class AdjustFilterContainerBaseView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr), TwoLineSeekBar.OnSeekChangeListenerNew {

    /**
     * Null until setFilterDelegate; updateFilterValue and onSeekStop then do nothing, while
     * getAdjustConfig throws.
     */
    private var filterDelegate: FilterConfigProvider? = null

    fun setFilterDelegate(delegate: FilterConfigProvider) {
        filterDelegate = delegate
    }

    open fun initView(layoutId: Int) {
        LayoutInflater.from(context).inflate(layoutId, this, true)
    }

    /** Loads the bars from the current configs; the panels fill it in. */
    open fun refreshItems() {
    }

    /** Needs the delegate, which the editor sets before it shows any panel. */
    fun getAdjustConfig(filterType: FilterType): AdjustConfig {
        return filterDelegate!!.getFilterConfig().getAdjustConfig(filterType)
    }

    /**
     * Writes the value into the delegate's config, redraws the camera preview when there is one,
     * else the photo, and shows the value as a hint until the bar is released.
     */
    fun updateFilterValue(filterType: FilterType, value: Float) {
        val delegate = filterDelegate ?: return
        val filterConfig = delegate.getFilterConfig()
        filterConfig.setFilterValue(value, filterType)
        // With a camera view present, the GL photo view is not touched.
        val cameraView = delegate.getCameraView()
        if (cameraView != null) {
            cameraView.setFilterWithConfig(filterConfig.getConfigString())
        } else {
            delegate.getFilterGlView().setFilterWithConfig(filterConfig.getConfigString())
        }
        // Two decimals with at least one integer digit: 0.5 shows as "0.50" and 100 as "100.00".
        // The true flag pairs with the false sent from onSeekStop.
        delegate.onTextStateChanged(DecimalFormat("##0.00").format(value.toDouble()), true)
    }

    /**
     * Empty in the base, so moving a bar changes nothing unless a subclass overrides this.
     */
    override fun onSeekChanged(seekBar: TwoLineSeekBar?, value: Float, percent: Float) {
    }

    override fun onSeekStop(seekBar: TwoLineSeekBar?, value: Float, percent: Float) {
        // An empty text with false closes the hint opened by updateFilterValue, so the value
        // disappears when the finger lifts.
        filterDelegate?.onTextStateChanged("", false)
    }
}
