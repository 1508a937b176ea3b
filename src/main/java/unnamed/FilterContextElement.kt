package unnamed

/**
 * The companion object Key is passed to the superclass constructor.
 */
class FilterContextElement : c(Key) {

    companion object Key : sl.c<FilterContextElement>

    var enabled = false

}
