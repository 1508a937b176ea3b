/*
 * An implementer supplies only refreshFilterUi, and the list's toggleSeekBarVisibility call is
 * routed to it.
 */
package unnamed

/**
 * Asks the editor to bring its panel back in line with the filter item chosen last. In the
 * editor a tap on the list item already chosen (toggleSeekBarVisibility) does this.
 */
interface EditorCallbacks : FilterSelectListener {
    fun refreshFilterUi()

    override fun toggleSeekBarVisibility() = refreshFilterUi()
}
