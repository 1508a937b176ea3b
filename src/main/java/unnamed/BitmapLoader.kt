/*
 * Decodes images from a Uri at a bounded size, optionally off the main thread, and box-blurs
 * bitmaps. load first reads only the size. It then picks a power-of-two sample that keeps the long
 * side at or above maxSize, decodes with it, and finally scales down to exactly maxSize through
 * BitmapScaler. loadBitmap runs load on a new thread and posts the result to the main looper. blur
 * runs two one-dimensional passes of boxBlur over a pixel array.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.load.DecodeFormat

object BitmapLoader {
    fun interface LoadCallback {
        fun onLoaded(bitmap: Bitmap?)
    }

    /**
     * Decodes the image at uri (content: or file:) so that its longer side is at most maxSize.
     * Returns null when it cannot be read.
     */
    @JvmStatic
    fun load(context: Context, uri: String, format: DecodeFormat, maxSize: Int): Bitmap? {
        return try {
            val parsed = Uri.parse(uri)
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            // Bounds only: no pixels are decoded, and the size lands in outWidth and outHeight. An
            // unreadable or missing stream leaves them non-positive, which the next line turns
            // into null.
            context.contentResolver.openInputStream(parsed)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
            var sample = 1
            // Doubles the sample while halving again would still leave at least maxSize. For
            // 4000x3000 with maxSize 1024, sample 2 passes (2000 ≥ 1024) and 4 stops (1000 <
            // 1024).
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSize) {
                sample *= 2
            }
            val options = BitmapFactory.Options()
            options.inSampleSize = sample
            // Only PREFER_RGB_565 picks the 16-bit config; every other format decodes as
            // ARGB_8888.
            options.inPreferredConfig = if (format == DecodeFormat.PREFER_RGB_565) Bitmap.Config.RGB_565 else Bitmap.Config.ARGB_8888
            // A second stream, since the bounds pass has already read through the first.
            val bitmap = context.contentResolver.openInputStream(parsed)?.use { BitmapFactory.decodeStream(it, null, options) }
                ?: return null
            val longSide = Math.max(bitmap.width, bitmap.height)
            if (longSide <= maxSize) return bitmap
            // Continuing the example, 2000x1500 becomes height 1500*1024/2000 = 768 and width
            // 1024. Integer division is floored to at least 1 pixel, and the sampled bitmap is
            // recycled.
            BitmapScaler.scale(bitmap, true, Math.max(1, bitmap.height * maxSize / longSide), Math.max(1, bitmap.width * maxSize / longSide))
        } catch (e: Exception) {
            // Any exception, from opening, decoding or scaling, ends in null.
            e.printStackTrace()
            null
        }
    }

    // Loads on a worker thread and hands the bitmap (or null) to callback on the main thread.
    @JvmStatic
    fun loadBitmap(uri: String?, context: Context, maxSize: Int, callback: LoadCallback) {
        val appContext = context.applicationContext
        // Bound to the main looper here, so the callback runs on the main thread whichever thread
        // calls this.
        val handler = Handler(Looper.getMainLooper())
        Thread {
            // A null uri skips loading but still calls back, with null.
            val bitmap = if (uri == null) null else load(appContext, uri, DecodeFormat.PREFER_ARGB_8888, maxSize)
            handler.post { callback.onLoaded(bitmap) }
        }.start()
    }

    // A copy blurred by a horizontal then a vertical box of the given radius.
    @JvmStatic
    fun blur(src: Bitmap, radius: Int): Bitmap {
        val w = src.width
        val h = src.height
        val pixels = IntArray(w * h)
        src.getPixels(pixels, 0, w, 0, 0, w, h)
        val tmp = IntArray(w * h)
        // The first pass blurs each row into tmp; the second blurs each column of tmp back into
        // pixels.
        boxBlur(pixels, tmp, w, h, radius, 1, w)
        boxBlur(tmp, pixels, h, w, radius, w, 1)
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    // Blurs each line of `len` pixels (step apart), lines being `lineStep` apart.
    private fun boxBlur(src: IntArray, dst: IntArray, len: Int, lines: Int, radius: Int, step: Int, lineStep: Int) {
        // Running per-channel sums of alpha, red, green and blue for the current window.
        val sums = IntArray(4)
        for (line in 0 until lines) {
            val base = line * lineStep
            sums.fill(0)
            var count = 0
            // Seeds the window with pixels 0..radius, clipped to the line. count tracks how many
            // pixels it holds, so edge pixels average fewer neighbours.
            for (i in 0..Math.min(radius, len - 1)) {
                add(sums, src[base + i * step], 1)
                count++
            }
            for (i in 0 until len) {
                val c = sums
                // The window mean per channel. With radius 1 on a line of 5, pixel 0 averages p0
                // and p1, pixel 2 averages p1 to p3, and pixel 4 averages p3 and p4.
                dst[base + i * step] = ((c[0] / count) shl 24) or ((c[1] / count) shl 16) or ((c[2] / count) shl 8) or (c[3] / count)
                // Slides the window before the next output: the pixel leaving on the left is
                // dropped and the one entering on the right is added.
                val out = i - radius
                if (out >= 0) {
                    add(sums, src[base + out * step], -1)
                    count--
                }
                val next = i + radius + 1
                if (next < len) {
                    add(sums, src[base + next * step], 1)
                    count++
                }
            }
        }
    }

    private fun add(sums: IntArray, color: Int, sign: Int) {
        // The unsigned shift keeps alpha in 0..255 even when the top bit is set.
        sums[0] += sign * (color ushr 24)
        sums[1] += sign * ((color shr 16) and 0xff)
        sums[2] += sign * ((color shr 8) and 0xff)
        sums[3] += sign * (color and 0xff)
    }
}
