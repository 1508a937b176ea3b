/*
 * A single-method callback that tells its owner which slider view is now current. The view may be
 * null.
 */
package unnamed

import android.view.View

interface SliderStateListener {
    fun setCurSliderState(curView: View?)
}
