/*
 * A plain enum with no fields, so ordinal, values() and compareTo follow this declaration order.
 * Inserting a constant in the middle shifts the ordinal of every later one.
 */
package unnamed

/**
 * What a filter entry, a screen tab or an adjust value stands for. The first group are the blend
 * layers and the lookup; the tools follow, each group type (HSL, HSV ...) before its own values.
 */
enum class FilterType {
    /**
     * name() and valueOf use these identifiers exactly as written, mixed case included, so any
     * stored or compared name must match character for character.
     */
    FILTER_NONE, FILTER_LOOKUP, LightLeak, Grain, ThreeD_Effect, Gradient, MASKILTER, ColorBlend, GLITCH,
    VIGNETTE, VIGNETTE_RANGE, VIGNETTE_LOW,
    CONTRAST, BRIGHTNESS, EXPOSURE, HUE, BLUR, SHARPEN,
    HSL, HSL_HUE, HSL_SATURATION, HSL_LUMINANCE,
    HSV, HSV_RED, HSV_GREEN, HSV_BLUE, HSV_CYAN, HSV_MEGENTA, HSV_YELLOW,
    Shadowhighlight, Shadowhighlight_Shadow, Shadowhighlight_Hightlight,
    COLORBALANCE, COLORBALANCE_REDSHIFT, COLORBALANCE_GREENSHIFT, COLORBALANCE_BLUESHIFT,
    HAZE, HAZE_DISTANCE, HAZE_SLOPE, HAZE_R, HAZE_G, HAZE_B,
    COLORM, COLORM_RED, COLORM_GREEN, COLORM_BLUE,
    WHITEBALNACE, Whitebalance_Temp, Whitebalance_Tint,
    COLORLEVEL, LEVEL_Dark, LEVEL_Light, LEVEL_GAMMA
}
