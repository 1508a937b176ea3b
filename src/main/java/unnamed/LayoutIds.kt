/*
 * Holds layout resource ids as @JvmField values, so Java callers read them as plain static fields.
 * Each value is a fixed R.layout constant.
 */
package unnamed

import com.filter.image.camera.film.polaroid.fuji.R

// Layout files take lower-case names only, so the camel-case fields point at snake-case files.
// The collage adjust panels whose ids match the editor's share its adjust_container_view_* files.
object LayoutIds {
    @JvmField val activityStore = R.layout.activity_store
    @JvmField val collageAdjustContainer = R.layout.collage_adjust_container
    @JvmField val adjustWhitebalance = R.layout.adjust_whitebalance
    @JvmField val adjust_haze_container = R.layout.adjust_container_view_haze
    @JvmField val adjust_hsv_container = R.layout.adjust_hsv_container
    @JvmField val adjust_normal_container = R.layout.adjust_normal_container
    @JvmField val adjust_shadowhighlight_container = R.layout.adjust_container_view_shadowhightlight
    @JvmField val adjust_vignette_container = R.layout.adjust_container_view_vignette
    /**
     * viewAdjustColorMul and viewAdjustColorlevelGamma point at adjust_container_view_* files,
     * while viewAdjustColorBalance uses its own view_adjust_color_balance file.
     */
    @JvmField val viewAdjustColorBalance = R.layout.view_adjust_color_balance
    @JvmField val viewAdjustColorMul = R.layout.adjust_container_view_colormul
    @JvmField val viewAdjustColorlevelGamma = R.layout.adjust_container_view_colorlevelgamma
    @JvmField val viewAdjustHsl = R.layout.adjust_container_view_hsl
}
