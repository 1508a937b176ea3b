/*
 * A touch slider that keeps its value in value and always passes it through snap, so it stays on a
 * step counted from defaultValue and inside minValue..maxValue. The value maps to an x between
 * lineStart and lineEnd, each a thumb radius in from the padding, so the thumb never crosses the
 * padding. onDraw maps values to x and moveTo maps x back, both over the same span. Touch events
 * go through moveTo, which tells both listeners only when the snapped value changes.
 */
package upink.camera.com.commonlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal seek bar drawn as two lines: the base line over the whole range and, on top of it,
 * the value line from the default value to the current value, with a round thumb at the value.
 * Values run from min to max and snap to step counted from the default value. setValue is silent;
 * only the user's touch reaches the listeners.
 */
public class TwoLineSeekBar extends View {

    /**
     * Gets a start on touch down, a change for each new snapped value, and a stop on release or
     * cancel. percent is the value's place in the range, from 0 to 1.
     */
    public interface OnSeekChangeListener {
        void onSeekStarted();

        void onSeekChanged(float value, float percent);

        void onSeekStopped(float value, float percent);
    }

    /** The listener of the adjust panels, which share one listener among several bars. */
    public interface OnSeekChangeListenerNew {
        void onSeekChanged(TwoLineSeekBar seekBar, float value, float percent);

        void onSeekStop(TwoLineSeekBar seekBar, float value, float percent);
    }

    private float minValue = 0f;
    private float maxValue = 1f;
    private float defaultValue = 0f;
    private float step = 0f;
    private float value = 0f;

    private final Paint baseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set once from density at 8 dp. It also sets how far the line is inset and the measured
     * height.
     */
    private final float thumbRadius;

    private OnSeekChangeListener listener;
    private OnSeekChangeListenerNew listenerNew;

    public TwoLineSeekBar(Context context) {
        this(context, null);
    }

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 8 * density;
        baseLinePaint.setColor(Color.LTGRAY);
        linePaint.setColor(Color.DKGRAY);
        thumbPaint.setColor(Color.DKGRAY);
        baseLinePaint.setStrokeWidth(2 * density);
        linePaint.setStrokeWidth(2 * density);
        baseLinePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public void setOnSeekChangeListenerNew(OnSeekChangeListenerNew listener) {
        this.listenerNew = listener;
    }

    /** Puts the thumb back on the default value. */
    public void reset() {
        value = defaultValue;
        invalidate();
    }

    public void setRange(float min, float max, float defaultValue, float step) {
        this.minValue = min;
        this.maxValue = max;
        this.defaultValue = defaultValue;
        this.step = step;
        // Re-snaps the current value against the new range and step, so a value outside the new
        // range is clamped in. A step of 0 or less only clamps.
        setValue(value);
    }

    public void setValue(float value) {
        this.value = snap(value);
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    /** The colour as #RRGGBB or #AARRGGBB. */
    public void setLineColor(String color) {
        setLineColor(Color.parseColor(color));
    }

    public void setThumbColor(int color) {
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setBaseLineColor(int color) {
        baseLinePaint.setColor(color);
        invalidate();
    }

    public void setLineWidth(int width) {
        baseLinePaint.setStrokeWidth(width);
        linePaint.setStrokeWidth(width);
        invalidate();
    }

    /** Paints the base line with the colours spread over width pixels from the line's start. */
    public void setGradientColors(int width, int[] colors, float[] positions) {
        // The gradient starts where the line starts, a thumb radius inside the left padding, so
        // the first colour sits under the minimum. Past start + width, CLAMP repeats the end
        // colours.
        float start = getPaddingLeft() + thumbRadius;
        baseLinePaint.setShader(new LinearGradient(start, 0, start + width, 0, colors, positions, Shader.TileMode.CLAMP));
        invalidate();
    }

    /**
     * Rounds to the nearest whole number of steps from defaultValue, then clamps. With min 0, max
     * 100, default 50 and step 10, 57 gives 50 + round(0.7) * 10 = 60. 107 gives 110, which is
     * clamped to 100.
     */
    private float snap(float v) {
        if (step > 0) {
            v = defaultValue + Math.round((v - defaultValue) / step) * step;
        }
        return Math.max(minValue, Math.min(maxValue, v));
    }

    /**
     * Returns 0 when the range is empty or inverted, so it never divides by zero. With min 0 and
     * max 100, a value of 25 gives 0.25.
     */
    private float percent() {
        return maxValue > minValue ? (value - minValue) / (maxValue - minValue) : 0f;
    }

    private float lineStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float lineEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    /**
     * With the line from 16 to 216 px and a range of 0..100, a value of 25 lands at 16 + 0.25 *
     * 200 = 66.
     */
    private float xOf(float v) {
        float fraction = maxValue > minValue ? (v - minValue) / (maxValue - minValue) : 0f;
        return lineStart() + fraction * (lineEnd() - lineStart());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for four thumb radii plus vertical padding, which at density 2 is 64 px plus
        // padding. resolveSize lets an exact or at-most spec from the parent override or cap it.
        int height = resolveSize((int) (thumbRadius * 4) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(lineStart(), y, lineEnd(), y, baseLinePaint);
        // The value line runs from the snapped default to the value, so it grows left or right of
        // the default depending on which side the thumb is on.
        canvas.drawLine(xOf(snap(defaultValue)), y, xOf(value), y, linePaint);
        canvas.drawCircle(xOf(value), y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch is not consumed and no listener is called.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag once the bar is touched.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onSeekStarted();
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Applies the final position before reporting the stop, so the stopped value
                // includes the last x.
                moveTo(event.getX());
                if (listener != null) {
                    listener.onSeekStopped(value, percent());
                }
                if (listenerNew != null) {
                    listenerNew.onSeekStop(this, value, percent());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float x) {
        float length = lineEnd() - lineStart();
        // A bar that is not laid out has a length of 0 or less and maps every x to minValue. An x
        // past either end gives a fraction outside 0..1, which snap clamps.
        float fraction = length > 0 ? (x - lineStart()) / length : 0f;
        float v = snap(minValue + fraction * (maxValue - minValue));
        // A move that stays within the same step sends no callback, so listeners hear only real
        // changes.
        if (v == value) {
            return;
        }
        value = v;
        invalidate();
        if (listener != null) {
            listener.onSeekChanged(value, percent());
        }
        if (listenerNew != null) {
            listenerNew.onSeekChanged(this, value, percent());
        }
    }
}
