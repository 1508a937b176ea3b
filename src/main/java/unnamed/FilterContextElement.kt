/*
 * Coroutine context element carrying a mutable enabled flag, found with context[Key].
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class FilterContextElement : AbstractCoroutineContextElement(Key) {

    companion object Key : CoroutineContext.Key<FilterContextElement>

    /**
     * Starts false; changes are seen by every context holding this instance.
     */
    var enabled = false

}
