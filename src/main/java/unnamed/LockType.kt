/*
 * There are only two states, so any value other than LOCK_NONE means a video must be watched.
 */
package unnamed

/** How a filter entry is locked: not at all, or until a rewarded video unlocks it. */
enum class LockType {
    LOCK_NONE, LOCK_WATCHADVIDEO
}
