// Stand-in for the indicator seek bar library's OnSeekChangeListener (com.warkiz.widget), which is
// not served; the app imports it under this name.
package unnamed

import com.warkiz.widget.IndicatorSeekBar

interface SeekChangeListener {
    fun onProgress(p: SeekParams)

    fun onStartTouch(seekBar: IndicatorSeekBar)

    fun onStopTouch(seekBar: IndicatorSeekBar)
}
