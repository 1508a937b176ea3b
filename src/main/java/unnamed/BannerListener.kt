/*
 * A pair of callbacks a screen implements to show or hide its banner.
 */
package unnamed

// What a screen does when its banner is to be shown or taken away.
abstract class BannerListener {
    abstract fun showAd()

    abstract fun hideAd()
}
