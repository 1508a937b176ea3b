package unnamed

/**
 * A list whose rows expand; the listener hears of each expansion so it can collapse the row
 * expanded before.
 */
interface ExpandHost {
    fun setExpandListener(listener: ExpandListener)

    fun collapseItem(position: Int)

    interface ExpandListener {
        fun onItemExpanded(i: Int)
    }
}
