// Stand-in for the indicator seek bar library's IndicatorSeekBar (com.warkiz.widget), which is not
// served: a track with its progress, a thumb, and the progress shown as a number above the thumb.
// setProgress is silent; a drag tells the listener.
package com.warkiz.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

/**
 * The library reads its isb_ layout attributes such as isb_max, isb_min and isb_progress, but this
 * stub reads none, so max and min start at 100 and 0 whatever the layout sets.
 */
class IndicatorSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var max = 100f
    var min = 0f
    private var progress = 0f
    private var listener: OnSeekChangeListener? = null

    private val density = resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY; strokeWidth = 2 * density }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; strokeWidth = 2 * density }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY; textSize = 12 * density; textAlign = Paint.Align.CENTER
    }
    private val thumbRadius = 8 * density

    fun setOnSeekChangeListener(listener: OnSeekChangeListener) {
        this.listener = listener
    }

    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(min, max)
        invalidate()
    }

    fun getProgress(): Int = progress.roundToInt()

    private fun xOf(value: Float): Float {
        val start = paddingLeft + thumbRadius
        val end = width - paddingRight - thumbRadius
        return start + (if (max > min) (value - min) / (max - min) else 0f) * (end - start)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = resolveSize((thumbRadius * 5).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        val y = height - paddingBottom - thumbRadius * 1.5f
        canvas.drawLine(xOf(min), y, xOf(max), y, trackPaint)
        canvas.drawLine(xOf(min), y, xOf(progress), y, progressPaint)
        canvas.drawCircle(xOf(progress), y, thumbRadius, progressPaint)
        canvas.drawText(getProgress().toString(), xOf(progress), y - thumbRadius * 1.5f, textPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTrackingTouch(this)
                moveTo(event.x)
            }
            MotionEvent.ACTION_MOVE -> moveTo(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                moveTo(event.x)
                listener?.onStopTrackingTouch(this)
            }
            else -> return super.onTouchEvent(event)
        }
        return true
    }

    private fun moveTo(x: Float) {
        val start = paddingLeft + thumbRadius
        val length = width - paddingRight - thumbRadius - start
        val fraction = if (length > 0) (x - start) / length else 0f
        val before = getProgress()
        progress = (min + fraction * (max - min)).coerceIn(min, max)
        invalidate()
        if (getProgress() != before) {
            listener?.onSeeking(SeekParams(getProgress()))
        }
    }
}
