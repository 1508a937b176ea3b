/*
 * Shows a store screen of tabbed pages: a ViewPager of ItemFragment pages, with a SmartTabLayout
 * bound to it and a banner ad under it. The tab list starts with the main tab and ends with the
 * trailing and final tabs. The lookup, Glitch and none tabs appear only when FilterRepository
 * returns data for that filter type. Callers open the screen through start, which sends an item
 * number in the intent, and onCreate uses that number to choose the first page shown. Every view
 * is looked up through findCachedView, which remembers each findViewById result in viewCache.
 */
package com.zaltevan.activity.activity.store

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import unnamed.AdManager
import unnamed.BoolIds
import unnamed.ColorIds
import unnamed.CrashReporter
import unnamed.FilterRepository
import unnamed.FilterType
import unnamed.ItemFragment
import unnamed.LayoutIds
import unnamed.StatusBarUtils
import unnamed.TabIds
import unnamed.ViewIds2
import upink.camera.com.adslib.AdBaseActivity

class StoreActivity : AdBaseActivity() {
    /**
     * Holds views already found, keyed by view id. An id whose lookup returned null is not stored,
     * so it is looked up again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Stays 0, the first tab, when the intent carries no item number.
     */
    private var itemIndex: Int = 0

    companion object {

        private val EXTRA_ITEM_NUM = "STORE_ITEM_NUM"

        fun getExtraKey(): String {
            return EXTRA_ITEM_NUM
        }

        /**
         * Uses startActivityForResult, so the caller's onActivityResult receives requestCode when
         * this screen finishes.
         */
        fun start(act: Activity, itemNum: Int, requestCode: Int) {
            val starter = Intent(act, StoreActivity::class.java)
            starter.putExtra(getExtraKey(), itemNum)
            act.startActivityForResult(starter, requestCode)
        }
    }

    override fun onBackPressed() {
        finishActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.activityStore)

        // A failure while styling the bars is only reported, so the tabs, pager and ad are still
        // set up.
        try {
            StatusBarUtils.setStatusBarColor(this, resources.getColor(ColorIds.barColor))
            StatusBarUtils.setNavigationBarColor(this, resources.getColor(ColorIds.barColor))
            StatusBarUtils.setLightStatusBar(this, resources.getBoolean(BoolIds.lightStatusBar))
        } catch (e: Throwable) {
            CrashReporter.report(e)
        }

        // A missing extra leaves itemIndex at 0. A present extra is read with 0 as its default.
        if (null != intent && intent.hasExtra(Companion.EXTRA_ITEM_NUM)) {
            itemIndex = intent.getIntExtra(Companion.EXTRA_ITEM_NUM, 0)
        }

        findCachedView(ViewIds2.backButton).let {
            it as ImageButton
            it.setOnClickListener { finishActivity() }
        }

        // Tabs are added in order, so page positions depend on which filter data exists. For
        // example, if only GLITCH data is present, the pages are main, Glitch, trailing and final,
        // at positions 0 to 3.
        val builder = FragmentPagerItems.with(this).add(TabIds.storeTabMain, ItemFragment::class.java)

        if (null != FilterRepository.getFilterData(FilterType.FILTER_LOOKUP)) {
            builder.add(TabIds.storeTabLookup, ItemFragment::class.java)
        }

        if (null != FilterRepository.getFilterData(FilterType.GLITCH)) {
            builder.add("Glitch", ItemFragment::class.java)
        }

        if (null != FilterRepository.getFilterData(FilterType.FILTER_NONE)) {
            builder.add(TabIds.storeTabNone, ItemFragment::class.java)
        }

        val pagerItems = builder.add(TabIds.storeTabTrailing, ItemFragment::class.java)
            .add(TabIds.storeTabFinal, ItemFragment::class.java).create()

        val adapter = FragmentPagerItemAdapter(supportFragmentManager, pagerItems)
        findCachedView(ViewIds2.viewPager).let {
            it as ViewPager
            it.adapter = adapter
        }
        // Only an index below 4 selects a page. An item number of 4 or more leaves the pager on
        // its first page.
        if (itemIndex < 4) {
            findCachedView(ViewIds2.viewPager).let {
                it as ViewPager
                it.currentItem = itemIndex
            }
        }
        // Bound after the adapter is set, so the tab strip is built from the pager's pages.
        findCachedView(ViewIds2.tabLayout).let {
            it as SmartTabLayout
            it.setViewPager(findCachedView(ViewIds2.viewPager) as ViewPager)
        }

        super.showBannerAd(findCachedView(ViewIds2.adContainer) as FrameLayout)
    }

    /**
     * Ads are destroyed before super.onDestroy runs.
     */
    override fun onDestroy() {
        AdManager.getInstance().destroyAds()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun finishActivity() {
        this.finish()
    }

    /**
     * Returns null when the id is not in the layout.
     */
    fun findCachedView(pViewId: Int): View? {
        var cachedView = viewCache[pViewId]
        if (null == cachedView) {
            cachedView = findViewById(pViewId)

            if (null != cachedView) {
                viewCache[pViewId] = cachedView
            }
        }

        return cachedView
    }
}
