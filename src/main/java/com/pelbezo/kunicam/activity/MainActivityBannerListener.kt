/*
 * Shows and hides the main screen's banner in views looked up on each call. showAd reveals the
 * card and has AdManager fill the container, while hideAd only empties the container and leaves
 * the card visible.
 */
package com.pelbezo.kunicam.activity

import android.view.View
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import unnamed.AdManager
import unnamed.BannerListener
import unnamed.ViewIds

class MainActivityBannerListener constructor(private val activity: MainActivity) : BannerListener() {
    override fun showAd() {
        activity.findViewById<CardView>(ViewIds.adCard).visibility = View.VISIBLE
        AdManager.getInstance().showBannerIn(activity.findViewById<FrameLayout>(ViewIds.adContainer))
    }

    override fun hideAd() {
        activity.findViewById<FrameLayout>(ViewIds.adContainer).removeAllViews()
    }
}
