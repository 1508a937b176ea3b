// Stand-in for the ads library's ad manager, which is not served. Banners are a plain labelled
// view; there is no ad network, so a rewarded (unlock) ad never loads, never completes and never
// grants anything.
package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

class AdManager private constructor() {

    private val banners = mutableListOf<View>()

    /** Replaces the container's content with a banner. */
    fun showBannerIn(container: FrameLayout) {
        val banner = TextView(container.context)
        banner.text = "AD"
        banner.gravity = Gravity.CENTER
        banner.setTextColor(Color.DKGRAY)
        banner.setBackgroundColor(Color.LTGRAY)
        container.removeAllViews()
        container.addView(banner, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            (50 * container.resources.displayMetrics.density).toInt()
        ))
        banners.add(banner)
    }

    fun destroyAds() {
        for (banner in banners) {
            (banner.parent as? ViewGroup)?.removeView(banner)
        }
        banners.clear()
    }

    /** No rewarded ad can be had, so the item stays locked. */
    fun showUnlockAd(activity: Activity, item: FilterItem) {
    }

    companion object {
        private val instance = AdManager()

        @JvmStatic
        fun getInstance(): AdManager = instance
    }
}
