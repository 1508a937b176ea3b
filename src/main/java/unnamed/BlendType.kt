/*
 * A fixed table of blend modes, with a way to cycle through them. As a data class, instances with
 * the same name and mode are equal, so indexOf also finds copies, such as deserialized ones.
 */
package unnamed

import java.io.Serializable

/** A blend mode: the name shown, and the mode word of the GL library's filter rules. */
data class BlendType(val name: String, val mode: String) : Serializable {
    companion object {
        val SCREEN = BlendType("SCREEN", "screen")
        val OVERLAY = BlendType("OVERLAY", "overlay")
        val MULTIPLY = BlendType("MULTIPLY", "multiply")

        private val ALL = listOf(
            SCREEN, OVERLAY, MULTIPLY, BlendType("SOFTLIGHT", "softlight"),
            BlendType("LIGHTEN", "lighten"), BlendType("DARKEN", "darken"), BlendType("HARDLIGHT", "hardlight"),
            BlendType("ADD", "add"), BlendType("COLOR", "color"), BlendType("NORMAL", "mix")
        )

        @JvmStatic
        fun getBlendTypeList(): ArrayList<BlendType> = ArrayList(ALL)

        /** The mode after type in the list, back to the first after the last. */
        fun next(type: BlendType?): BlendType = ALL[(ALL.indexOf(type) + 1) % ALL.size]
    }
}
