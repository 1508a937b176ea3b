/*
 * Only the callback contract is declared here, and a row position is the only value it carries.
 */
package unnamed

/**
 * A list whose rows expand; the listener hears of each expansion so it can collapse the row
 * expanded before.
 */
interface ExpandHost {
    interface ExpandListener {
        fun onItemExpanded(i: Int)
    }
}
