/*
 * Holds one editable look and turns it into a rule string. The setters and the load and switch
 * methods change file paths, blend modes and indices, and getAdjustConfig creates each tool's
 * AdjustConfig lazily. getConfigString then walks all of them in a fixed order. Each apply method
 * stores a value and then pushes the rebuilt string to an ImageGLSurfaceView or a camera view.
 * copyFrom copies every transform array and replaces each AdjustConfig with its copy(). The load
 * methods step through lists from FilterRepository.
 */
package unnamed

import android.opengl.GLSurfaceView
import org.wysaid.view.CameraGLSurfaceViewWithFrameRender
import org.wysaid.view.ImageGLSurfaceView
import java.io.Serializable
import java.util.Locale

/**
 * Every layer of one look (lookup, light leak, grain, mask, gradient, 3D effect, colour blend,
 * vignette) and each tool's value, and the filter-rule string of the GL library that renders them.
 *
 * getConfigString gives, in this order and each only when it shows:
 * `@adjust lut <file>`, the tools (`@adjust contrast|brightness|exposure|sharpen|blur|hsl|hsv|
 * shadowhighlight|colorbalance|whitebalance|level ...`, `@style haze ...`, `@colormul vec ...`),
 * `@krblend <mode> <gradient> <percent>`, `@blend <mode> <mask|light leak|grain> <percent>`,
 * `@pixblend <mode> r g b 1 <percent>`, `@style emboss <mix> 2 <angle>` for the 3D effect and
 * `@vigblend <mode> r g b 1 <percent> <low> <range> 0.5 0.5`. A layer shows while it has an asset
 * and a value above 0 (its percent is value × intensity / 10); a tool shows once a value leaves its
 * default. A turned or flipped texture is named `<file>#<degrees>,<scaleX>,<scaleY>` for the
 * image-loading callback to apply.
 */
class FilterConfig : Serializable {
    /**
     * An empty path means the layer is off: getConfigString skips it and nameOf reports ORI.
     */
    private var lookupFile = ""
    private var lightLeakFile = ""
    private var dustFile = ""
    private var maskFile = ""
    private var gradientFile = ""

    /** Index of the 3D effect, -1 for none. */
    var glitchValue = -1

    private var blendRed = 0f
    private var blendGreen = 0f
    private var blendBlue = 0f
    /**
     * The colour blend shows only when this flag is set and its percent is also above 0.
     */
    private var colorBlendApplied = false

    /** Blend modes of the light leak (primary) and of the gradient (secondary). */
    var primaryBlendType: BlendType? = BlendType.SCREEN
    var secondaryBlendType: BlendType? = BlendType.OVERLAY
    /**
     * Unlike the two blend types above, this one is never null.
     */
    private var maskType = BlendType.MULTIPLY
    /**
     * This indexes VIGNETTES. It changes only through loadVignette, which wraps it, and copyFrom,
     * so it stays within 0..2.
     */
    private var vignetteKind = 0

    /** Degrees, scaleX and scaleY of each layer's texture. */
    private val transforms = HashMap<FilterType, FloatArray>()
    /**
     * Keys pass through keyOf, so GLITCH and ThreeD_Effect share one entry.
     */
    private val adjusts = HashMap<FilterType, AdjustConfig>()

    val lookupName get() = nameOf(lookupFile)
    val lightLeakName get() = nameOf(lightLeakFile)
    val scratchName get() = nameOf(dustFile)
    val maskName get() = nameOf(maskFile)
    val gradientName get() = nameOf(gradientFile)
    /**
     * A null mode is reported under the same default that getConfigString writes for it.
     */
    val lightleakTypeName get() = (primaryBlendType ?: BlendType.SCREEN).name
    val gradientTypeName get() = (secondaryBlendType ?: BlendType.OVERLAY).name
    val maskTypeName get() = maskType.name
    val colorTypeName get() = COLOR_BLEND.name
    val vignetteName get() = VIGNETTES[vignetteKind].first

    fun setLookupPath(path: String) {
        lookupFile = path
    }

    fun setLightLeak(path: String) {
        lightLeakFile = path
    }

    fun setDust(path: String) {
        dustFile = path
    }

    fun setMaskPath(path: String) {
        maskFile = path
    }

    fun setGradient(path: String) {
        gradientFile = path
    }

    fun setThreeDFilter(info: ThreeDFilterInfo) {
        glitchValue = info.value
    }

    fun setColorBlend(red: Float, green: Float, blue: Float) {
        blendRed = red
        blendGreen = green
        blendBlue = blue
    }

    fun setColorBlendApplied(applied: Boolean) {
        colorBlendApplied = applied
    }

    fun switchLightLeakType() {
        primaryBlendType = BlendType.next(primaryBlendType)
    }

    fun switchGradientType() {
        secondaryBlendType = BlendType.next(secondaryBlendType)
    }

    fun switchMaskType() {
        maskType = BlendType.next(maskType)
    }

    /** Moves to the next light leak of the list; ORI and locked ones are passed over. */
    fun loadLightLeak() {
        lightLeakFile = nextFile(FilterRepository.buildLightLeakFilters(), lightLeakFile)
    }

    fun loadMaskilter() {
        maskFile = nextFile(FilterRepository.buildMaskFilters(), maskFile)
    }

    fun loadVignette() {
        // There are three kinds, so the index runs 0, 1, 2 and back to 0.
        vignetteKind = (vignetteKind + 1) % VIGNETTES.size
    }

    /** The adjust value of type, made with its range and default the first time it is asked. */
    fun getAdjustConfig(type: FilterType): AdjustConfig {
        val key = keyOf(type)
        // The first call for a type creates and stores its default. Even a plain read, as
        // getConfigString does, adds entries to the map.
        return adjusts.getOrPut(key) { newAdjust(key) }
    }

    fun setFilterValue(value: Float, type: FilterType) {
        getAdjustConfig(type).value = value
    }

    fun applyOpacityImage(value: Float, type: FilterType, view: ImageGLSurfaceView) {
        setFilterValue(value, type)
        // The whole rule is rebuilt and sent, not just this layer.
        view.setFilterWithConfig(getConfigString())
    }

    fun applyOpacityCamera(value: Float, type: FilterType, view: CameraGLSurfaceViewWithFrameRender) {
        setFilterValue(value, type)
        view.setFilterWithConfig(getConfigString())
    }

    fun applyIntensityTo(intensity: Int, type: FilterType, view: GLSurfaceView) {
        // Intensity matters only where percent uses it, as value × intensity / 10. For example,
        // value 0.8 with intensity 5 gives 0.40.
        getAdjustConfig(type).intensity = intensity.toFloat()
        // A view of any other GLSurfaceView class is not redrawn, but the intensity is still
        // stored.
        render(view)
    }

    fun applyTransform(degree: Int, scaleX: Float, scaleY: Float, type: FilterType, view: GLSurfaceView) {
        // The parts are stored as floats, but blend writes each one truncated to an int. For
        // example, 90, 1.0 and -1.0 become #90,1,-1.
        transforms[keyOf(type)] = floatArrayOf(degree.toFloat(), scaleX, scaleY)
        render(view)
    }

    fun copyFrom(other: FilterConfig) {
        // A config copied into itself would clear its own adjusts and transforms before reading
        // them.
        if (other === this) return
        lookupFile = other.lookupFile
        lightLeakFile = other.lightLeakFile
        dustFile = other.dustFile
        maskFile = other.maskFile
        gradientFile = other.gradientFile
        glitchValue = other.glitchValue
        blendRed = other.blendRed
        blendGreen = other.blendGreen
        blendBlue = other.blendBlue
        colorBlendApplied = other.colorBlendApplied
        primaryBlendType = other.primaryBlendType
        secondaryBlendType = other.secondaryBlendType
        maskType = other.maskType
        vignetteKind = other.vignetteKind
        // Each array is copied, so changing an array inside one config leaves the other config
        // unchanged.
        transforms.clear()
        other.transforms.forEach { (type, transform) -> transforms[type] = transform.copyOf() }
        adjusts.clear()
        // Each adjust is replaced by other's copy(). Types that other never created are dropped
        // here and come back as defaults when next asked for.
        other.adjusts.forEach { (type, adjust) -> adjusts[type] = adjust.copy() }
    }

    fun getConfigString(): String {
        val rule = StringBuilder()
        // The lookup is gated by its value alone, not by the value × intensity percent that the
        // blend layers use.
        if (lookupFile.isNotEmpty() && getAdjustConfig(FilterType.FILTER_LOOKUP).value > 0f) {
            rule.append("@adjust lut ").append(lookupFile).append(' ')
        }
        tool(rule, "@adjust contrast", FilterType.CONTRAST)
        tool(rule, "@adjust brightness", FilterType.BRIGHTNESS)
        tool(rule, "@adjust exposure", FilterType.EXPOSURE)
        tool(rule, "@adjust sharpen", FilterType.SHARPEN)
        tool(rule, "@adjust blur", FilterType.BLUR)
        // A tool writes its method and all of its values once any one value leaves its default.
        // For example, only saturation at 0.3 gives "@adjust hsl 0.00 0.30 0.00 ".
        tool(rule, "@adjust hsl", FilterType.HSL_HUE, FilterType.HSL_SATURATION, FilterType.HSL_LUMINANCE)
        tool(rule, "@adjust hsv", FilterType.HSV_RED, FilterType.HSV_GREEN, FilterType.HSV_BLUE,
            FilterType.HSV_MEGENTA, FilterType.HSV_YELLOW, FilterType.HSV_CYAN)
        tool(rule, "@adjust shadowhighlight", FilterType.Shadowhighlight_Shadow, FilterType.Shadowhighlight_Hightlight)
        tool(rule, "@adjust colorbalance", FilterType.COLORBALANCE_REDSHIFT, FilterType.COLORBALANCE_GREENSHIFT,
            FilterType.COLORBALANCE_BLUESHIFT)
        tool(rule, "@style haze", FilterType.HAZE_DISTANCE, FilterType.HAZE_SLOPE, FilterType.HAZE_R,
            FilterType.HAZE_G, FilterType.HAZE_B)
        tool(rule, "@colormul vec", FilterType.COLORM_RED, FilterType.COLORM_GREEN, FilterType.COLORM_BLUE)
        tool(rule, "@adjust whitebalance", FilterType.Whitebalance_Temp, FilterType.Whitebalance_Tint)
        tool(rule, "@adjust level", FilterType.LEVEL_Dark, FilterType.LEVEL_Light, FilterType.LEVEL_GAMMA)
        // The order of these calls is the order of the rules in the string: gradient, mask, light
        // leak, then grain.
        blend(rule, "@krblend", secondaryBlendType ?: BlendType.OVERLAY, gradientFile, FilterType.Gradient)
        blend(rule, "@blend", maskType, maskFile, FilterType.MASKILTER)
        blend(rule, "@blend", primaryBlendType ?: BlendType.SCREEN, lightLeakFile, FilterType.LightLeak)
        // Grain always blends with SCREEN, since it has no switch method.
        blend(rule, "@blend", BlendType.SCREEN, dustFile, FilterType.Grain)
        // This is the ColorBlend percent, value × intensity / 10.
        val color = percent(getAdjustConfig(FilterType.ColorBlend))
        if (colorBlendApplied && color > 0f) {
            rule.append("@pixblend ${COLOR_BLEND.mode} ${num(blendRed)} ${num(blendGreen)} ${num(blendBlue)} 1 ${num(color)} ")
        }
        val threeD = getAdjustConfig(FilterType.ThreeD_Effect).value
        if (glitchValue >= 0 && threeD > 0f) {
            // Each glitchValue step turns the angle by π/6. For example, value 3 gives 1.57.
            rule.append("@style emboss ${num(threeD)} 2 ${num(glitchValue * Math.PI.toFloat() / 6)} ")
        }
        // The vignette shows once its strength or its range is set; the one not set is taken as
        // full strength or a range of 0.7.
        val amount = getAdjustConfig(FilterType.VIGNETTE).value
        val range = getAdjustConfig(FilterType.VIGNETTE_RANGE).value
        if (amount > 0f || range > 0f) {
            // For example, strength 0.4 with range 0, DARK and the default low of 0 give
            // "@vigblend mix 0 0 0 1 40.00 0.00 0.70 0.5 0.5".
            rule.append("@vigblend ${VIGNETTES[vignetteKind].second} 1 ${num(if (amount > 0f) amount * 100 else 100f)} ")
                .append("${num(getAdjustConfig(FilterType.VIGNETTE_LOW).value)} ${num(if (range > 0f) range else 0.7f)} 0.5 0.5")
        }
        // trim drops the trailing space each rule leaves. A look with nothing in it gives an empty
        // string.
        return rule.toString().trim()
    }

    private fun tool(rule: StringBuilder, method: String, vararg types: FilterType) {
        // Reading through getAdjustConfig creates defaults for tools that were never touched.
        val values = types.map { getAdjustConfig(it) }
        if (values.any { it.value != it.defaultValue }) {
            // The prefix and postfix spaces keep one space between the method, its values and the
            // next rule.
            rule.append(method).append(values.joinToString(" ", " ", " ") { num(it.value) })
        }
    }

    private fun blend(rule: StringBuilder, method: String, mode: BlendType, file: String, type: FilterType) {
        val percent = percent(getAdjustConfig(type))
        // For example, value 0.6 with intensity 5 gives 0.30 and the layer shows; a value or
        // intensity of 0 hides it.
        if (file.isEmpty() || percent <= 0f) return
        val t = transforms[type]
        // For example, "gradient/gradient3.jpg" turned 90° with no flip is written
        // "gradient/gradient3.jpg#90,1,1".
        val texture = if (t == null) file else "$file#${t[0].toInt()},${t[1].toInt()},${t[2].toInt()}"
        rule.append("$method ${mode.mode} $texture ${num(percent)} ")
    }

    private fun render(view: GLSurfaceView) {
        // Only these two view types are handed the rule; any other view is left as it is.
        if (view is ImageGLSurfaceView) {
            view.setFilterWithConfig(getConfigString())
        } else if (view is CameraGLSurfaceViewWithFrameRender) {
            view.setFilterWithConfig(getConfigString())
        }
    }

    private fun nextFile(list: List<BaseFilterInfo>, current: String): String {
        // Entries with an empty path, such as ORI, and ad-locked entries are never chosen.
        val open = list.filter { it.filterPath.isNotEmpty() && it.lockType != LockType.LOCK_WATCHADVIDEO }
        if (open.isEmpty()) return current
        // A current file missing from the open list gives index -1, so the first open file is
        // chosen; the last file wraps back to the first. For example, with open paths a, b and c,
        // current c gives a.
        return open[(open.indexOfFirst { it.filterPath == current } + 1) % open.size].filterPath
    }

    companion object {
        /**
         * The colour blend always uses OVERLAY's mode.
         */
        private val COLOR_BLEND = BlendType.OVERLAY
        private val VIGNETTES = listOf("DARK" to "mix 0 0 0", "LIGHT" to "mix 1 1 1", "SOFT" to "softlight 0 0 0")

        /** The 3D list is also the glitch tab, so both share one value. */
        private fun keyOf(type: FilterType) = if (type == FilterType.GLITCH) FilterType.ThreeD_Effect else type

        private fun percent(adjust: AdjustConfig) = adjust.value * adjust.intensity / 10f

        /**
         * Locale.US keeps a dot as the decimal mark whatever the device locale, so the rule string
         * never gets a comma there.
         */
        private fun num(value: Float) = String.format(Locale.US, "%.2f", value)

        /**
         * For example, "lightleak/leak_3.webp" gives leak_3.
         */
        private fun nameOf(file: String) = if (file.isEmpty()) "ORI" else file.substringAfterLast('/').substringBeforeLast('.')

        /**
         * Any type not listed gets the last row's arguments, including the 3D effect, the vignette
         * and the colour blend.
         */
        private fun newAdjust(type: FilterType): AdjustConfig = when (type) {
            FilterType.FILTER_LOOKUP, FilterType.LightLeak, FilterType.Grain, FilterType.LEVEL_Light,
            FilterType.HAZE_R, FilterType.HAZE_G, FilterType.HAZE_B -> AdjustConfig(type, 0f, 1f, 1f, 0.01f)
            FilterType.CONTRAST -> AdjustConfig(type, 0.5f, 1.5f, 1f, 0.01f)
            FilterType.COLORM_RED, FilterType.COLORM_GREEN, FilterType.COLORM_BLUE, FilterType.Whitebalance_Tint,
            FilterType.LEVEL_GAMMA -> AdjustConfig(type, 0f, 2f, 1f, 0.01f)
            FilterType.BRIGHTNESS, FilterType.HAZE_DISTANCE, FilterType.HAZE_SLOPE -> AdjustConfig(type, -0.5f, 0.5f, 0f, 0.01f)
            FilterType.SHARPEN, FilterType.BLUR -> AdjustConfig(type, 0f, 5f, 0f, 0.05f)
            FilterType.Shadowhighlight_Shadow, FilterType.Shadowhighlight_Hightlight -> AdjustConfig(type, -100f, 100f, 0f, 1f)
            FilterType.EXPOSURE, FilterType.HUE, FilterType.HSL_HUE, FilterType.HSL_SATURATION, FilterType.HSL_LUMINANCE,
            FilterType.HSV_RED, FilterType.HSV_GREEN, FilterType.HSV_BLUE, FilterType.HSV_CYAN, FilterType.HSV_MEGENTA,
            FilterType.HSV_YELLOW, FilterType.COLORBALANCE_REDSHIFT, FilterType.COLORBALANCE_GREENSHIFT,
            FilterType.COLORBALANCE_BLUESHIFT, FilterType.Whitebalance_Temp -> AdjustConfig(type, -1f, 1f, 0f, 0.01f)
            else -> AdjustConfig(type, 0f, 1f, 0f, 0.01f)
        }
    }
}
