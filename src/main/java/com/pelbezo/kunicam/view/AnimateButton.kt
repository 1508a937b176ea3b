/*
 * Makes tab text views bounce only on a change from unselected to selected: the view jumps to 85%
 * of its size and grows back to full over 200 ms, while repeated selects do nothing.
 */
package com.pelbezo.kunicam.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * A tab button with its label. Becoming selected plays a short scale bounce; the selected state
 * itself is shown by the colours the layout gives it.
 */
class AnimateButton(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    override fun setSelected(selected: Boolean) {
        val wasSelected = isSelected
        super.setSelected(selected)
        if (selected && !wasSelected) {
            scaleX = 0.85f
            scaleY = 0.85f
            animate().scaleX(1f).scaleY(1f).setDuration(200).start()
        }
    }
}
