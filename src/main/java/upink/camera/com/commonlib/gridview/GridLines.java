/*
 * Draws the two vertical and two horizontal lines at each third of a rectangle. The rectangle is
 * the one given to setDrawBounds or, if none, the view's current size, taken again on each draw.
 */
package upink.camera.com.commonlib.gridview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The rule-of-thirds grid over the camera preview: two vertical and two horizontal lines that
 * split the draw bounds (the whole view until setDrawBounds is called) into nine parts.
 */
public class GridLines extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF bounds;

    public GridLines(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Translucent white, alpha 160 of 255, one dp wide.
        paint.setColor(Color.argb(160, 255, 255, 255));
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setDrawBounds(RectF bounds) {
        this.bounds = bounds;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // On a 900x1200 view with no bounds, the lines fall at x 300 and 600 and at y 400 and 800.
        RectF r = bounds != null ? bounds : new RectF(0, 0, getWidth(), getHeight());
        for (int i = 1; i < 3; i++) {
            float x = r.left + r.width() * i / 3f;
            float y = r.top + r.height() * i / 3f;
            canvas.drawLine(x, r.top, x, r.bottom, paint);
            canvas.drawLine(r.left, y, r.right, y, paint);
        }
    }
}
