/*
 * Exposes colour resource ids as static fields for Java callers.
 */
package unnamed

import com.filter.image.camera.film.polaroid.fuji.R

object ColorIds {
    @JvmField val barColor = R.color.barColor
    @JvmField val seekBarBaseLineColor = R.color.seekBarBaseLineColor
    @JvmField val seekBarColor = R.color.seekBarColor
}
