/*
 * Exposes a boolean resource id as a static field for Java callers.
 */
package unnamed

import com.filter.image.camera.film.polaroid.fuji.R

object BoolIds {
    @JvmField val lightStatusBar = R.bool.lightStatusBar
}
