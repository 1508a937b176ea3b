package unnamed

import java.io.Serializable

/**
 * One adjustable value of a look: its range, default and step for the seek bars, and the value
 * now set. Blend layers also keep an intensity in per mille (0..1000) that scales their value.
 */
data class AdjustConfig(
    val filterType: FilterType,
    val minValue: Float,
    val maxValue: Float,
    val defaultValue: Float,
    val stepValue: Float,
    var value: Float = defaultValue,
    var intensity: Float = 1000f
) : Serializable
