/*
 * Tints an ImageView's icon with a colour, or with a colour resource resolved through
 * ContextCompat.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat

object ButtonTintHelper {
    // Draws the button's icon in the given colour.
    @JvmStatic
    fun tint(view: ImageView, color: Int) {
        view.setColorFilter(color)
    }

    @JvmStatic
    fun tintWithColorRes(context: Context, view: ImageView, colorRes: Int) {
        // Resolves the resource against the given context before tinting.
        tint(view, ContextCompat.getColor(context, colorRes))
    }
}
