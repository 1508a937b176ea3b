// Stand-in for the indicator seek bar library's IndicatorStayLayout (com.warkiz.widget), which is
// not served: the vertical layout that holds the indicator seek bars, each showing its number above
// its thumb.
package com.warkiz.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class IndicatorStayLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }
}
