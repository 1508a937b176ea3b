/*
 * String resource ids held as @JvmField, so Java code reads them as plain static fields.
 */
package unnamed

import com.filter.image.camera.film.polaroid.fuji.R

// Titles of the store's tabs.
object TabIds {
    @JvmField val storeTabFinal = R.string.storeTabFinal
    @JvmField val storeTabLookup = R.string.storeTabLookup
    @JvmField val storeTabMain = R.string.storeTabMain
    @JvmField val storeTabNone = R.string.storeTabNone
    @JvmField val storeTabTrailing = R.string.storeTabTrailing
}
