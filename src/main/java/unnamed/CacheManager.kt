/*
 * Lazily creates one LruCache, shared through this object, and fills it on demand. display builds
 * a key from path and config, decodes and filters on a miss, stores the result and sets it on the
 * view. Entries leave only by LRU eviction or through clear.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import android.widget.ImageView
import org.wysaid.nativePort.CGENativeLibrary

// Keeps filtered preview bitmaps in memory, keyed by image path and filter config.
object CacheManager {
    private var cache: LruCache<String, Bitmap>? = null

    @JvmStatic
    fun instance(): CacheManager {
        return this
    }

    // Makes the cache, an eighth of the memory the app may use, unless it is already there.
    fun init() {
        if (cache == null) {
            // The limit and sizeOf are both in kilobytes: a 256 MB heap gives 32768 KB, and a
            // 1000x1000 ARGB bitmap counts as 3906.
            val maxKb = (Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()
            cache = object : LruCache<String, Bitmap>(maxKb) {
                override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
            }
        }
    }

    // Shows the image at path with the filter config applied, from the cache when it is there.
    fun display(path: String?, config: String?, view: ImageView) {
        if (path == null) return
        init()
        // Null and empty configs give different keys ("path|null" and "path|"), though both show
        // the unfiltered image.
        val key = path + "|" + config
        var bitmap = cache!!.get(key)
        if (bitmap == null) {
            // An undecodable file leaves the view as it was.
            val source = BitmapFactory.decodeFile(path) ?: return
            bitmap = if (config.isNullOrEmpty()) source else CGENativeLibrary.filterImage_MultipleEffects(source, config, 1.0f)
            cache!!.put(key, bitmap!!)
        }
        view.setImageBitmap(bitmap)
    }

    fun clear() {
        cache?.evictAll()
    }
}
