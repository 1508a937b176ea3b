package unnamed

/**
 * Asks the editor to bring its panel back in line with the filter item chosen last.
 */
interface EditorCallbacks {
    fun refreshFilterUi()
}
