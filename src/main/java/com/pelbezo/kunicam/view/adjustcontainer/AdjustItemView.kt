/*
 * Builds the row in code rather than from a layout: a white label read from the layout's
 * android:text, fixed at 80 dp wide, then a seek bar 40 dp tall that takes all remaining width.
 */
package com.pelbezo.kunicam.view.adjustcontainer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import upink.camera.com.commonlib.TwoLineSeekBar

/**
 * One slider row of an adjust panel, in the editor and in the collage: the android:text given in
 * the layout as its label, then its seek bar.
 */
class AdjustItemView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Created with the row and reachable from outside, since the row itself sets no range or
     * listener on it.
     */
    val seekBar = TwoLineSeekBar(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        val density = resources.displayMetrics.density
        val label = TextView(context)
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        label.text = a.getText(0)
        a.recycle()
        // The panels sit on a dark background.
        label.setTextColor(Color.WHITE)
        // With density 2.0 the label is 160 px wide. The bar's width of 0 with weight 1 makes it
        // take what is left.
        addView(label, LayoutParams((80 * density).toInt(), LayoutParams.WRAP_CONTENT))
        addView(seekBar, LayoutParams(0, (40 * density).toInt(), 1f))
    }
}
