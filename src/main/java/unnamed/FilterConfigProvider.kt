/*
 * Panels call getFilterConfig to change the look, then redraw it on getFilterGlView, and on
 * getCameraView when that is not null.
 */
package unnamed

import org.wysaid.view.CameraGLSurfaceViewWithFrameRender
import org.wysaid.view.ImageGLSurfaceView

/**
 * The editor as seen by its adjust panels: the config they change, the views to redraw with it
 * (the camera view is null on a screen without a preview) and a line of text to show or hide.
 */
interface FilterConfigProvider {
    fun getFilterConfig(): FilterConfig

    fun getFilterGlView(): ImageGLSurfaceView

    fun getCameraView(): CameraGLSurfaceViewWithFrameRender?

    fun onTextStateChanged(text: String, show: Boolean)
}
