// Stand-in for the GL renderer library's ImageGLSurfaceView (org.wysaid), which is not served. It
// renders nothing with GL: it keeps the picture and the last filter config it was given, draws
// the picture unfiltered, and hands the kept picture back as the result.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class ImageGLSurfaceView extends GLSurfaceView {

    /**
     * The library's DisplayMode also offers DISPLAY_SCALE_TO_FILL and DISPLAY_ASPECT_FIT, but this
     * stub has only the mode it always draws.
     */
    public enum DisplayMode {
        DISPLAY_ASPECT_FILL
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bitmap);
    }

    private Bitmap bitmap;
    private String config = "";
    private GLSurfaceViewCallback surfaceCreatedCallback;
    private boolean surfaceCreated;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** The surface counts as created once the view is attached to a window. */
    public void setSurfaceCreatedCallback(GLSurfaceViewCallback callback) {
        surfaceCreatedCallback = callback;
        if (surfaceCreated && callback != null) {
            callback.surfaceCreated();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        surfaceCreated = true;
        if (surfaceCreatedCallback != null) {
            surfaceCreatedCallback.surfaceCreated();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        surfaceCreated = false;
        super.onDetachedFromWindow();
    }

    // No GL thread runs, so the GLSurfaceView lifecycle calls have nothing to forward to.
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** DISPLAY_ASPECT_FILL, the only mode, is how onDraw always draws. */
    public void setDisplayMode(DisplayMode mode) {
    }

    public void setFilterWithConfig(String config) {
        this.config = config;
    }

    public String getConfig() {
        return config;
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        // The library reads the filtered picture back on its GL thread and calls back from there.
        // Here the callback runs at once with the unfiltered bitmap kept from setImageBitmap.
        callback.get(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // DISPLAY_ASPECT_FILL: scaled to cover the view, centred.
        float scale = Math.max(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
