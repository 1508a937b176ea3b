/*
 * Shows a panel of photo-adjust tools and writes each choice into the delegate's FilterConfig
 * objects: the single pinkGroupFilter if it exists, otherwise every entry of pinkGroupFilteList.
 * After each write it asks the delegate to redraw through notifyFilterChanged. Construction
 * inflates the layout and builds the lists and the shared seek bar; setAdjustDelegate then wires
 * the list and container listeners and gives the configs to the adapters. A pick travels
 * onFilterSelected, then the unlock check, then applyFilterParams, then applySeekBarValue. The
 * handlers share currentFilterInfo and filterType, which decide what the single seek bar edits.
 */
package com.zaltevan.activity.commonview

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.transition.ChangeBounds
import android.transition.Scene
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustColorBalanceFilterContainerView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustColorMulFilterContainerView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustColorlevelGammaFilterContainerView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustFilterContainerBaseView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustHSLFilterContainerView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustHSVFilterContainerView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustHazeFilterContainerView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustNormalFilterContainerView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustShadowHighlightFilterContainerView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustVignetteFilterContainerView
import com.zaltevan.activity.commonview.collageadjustview.view.adjustcontainer.AdjustWhitebalanceFilterContainerView

import java.text.DecimalFormat
import java.util.LinkedHashMap
import java.util.Locale

import unnamed.AdjustConfig
import unnamed.AdjustDelegate
import unnamed.AdManager
import unnamed.BaseFilterInfo
import unnamed.BlendType
import unnamed.BlendTypeAdapter
import unnamed.CollageFilterAdapter
import unnamed.ColorBlendFilterInfo
import unnamed.ColorIds
import unnamed.DisplayUtils
import unnamed.DustFilterInfo
import unnamed.ExpandHost
import unnamed.FilterCatalog
import unnamed.FilterConfig
import unnamed.FilterItem
import unnamed.FilterListAdapter
import unnamed.FilterLockUtil
import unnamed.FilterRepository
import unnamed.FilterType
import unnamed.GradientFilterInfo
import unnamed.ImageFilterInfo
import unnamed.ItemPositionListener
import unnamed.LayoutIds
import unnamed.LightLeakFilterInfo
import unnamed.LockType
import unnamed.SliderStateListener
import unnamed.ThreeDFilterInfo
import unnamed.ViewIds2

import upink.camera.com.commonlib.CenterLinearManager
import upink.camera.com.commonlib.TwoLineSeekBar
import upink.camera.com.commonlib.view.TypeBtnRecylerView

/**
 * Hosts every adjust list and container and acts as their listener; it keeps no filter values of
 * its own beyond the current selection and the type the seek bar edits.
 */
class TCollageAdjustContainerView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs, 0),
    ExpandHost.ExpandListener, SliderStateListener, ItemPositionListener {

    /**
     * Caches views by id. Only non-null lookups are stored, so an id that is missing is searched
     * again on the next call instead of being cached as absent.
     */
    private var viewCache: MutableMap<Int, View?> = LinkedHashMap()

    /**
     * Null until setAdjustDelegate. Handlers reach it through ?., so before then they change
     * nothing and trigger no redraw.
     */
    private var adjustDelegate: AdjustDelegate? = null

    /**
     * The four adapters are built in init. Their listeners and group filter are only set in
     * bindFilterAdapters, so they cannot report picks to this view until a delegate with a config
     * is bound.
     */
    private var lightLeakAdapter: CollageFilterAdapter? = null
    private var grainAdapter: CollageFilterAdapter? = null
    private var threeDAdapter: CollageFilterAdapter? = null
    private var gradientAdapter: CollageFilterAdapter? = null

    /**
     * The AdjustConfig key that the seek bar reads and writes. It starts at FILTER_NONE and
     * changes only when an ImageFilterInfo is applied.
     */
    private var filterType: FilterType = FilterType.FILTER_NONE

    private var filterListAdapter: FilterListAdapter? = null
    private var blendTypeAdapter: BlendTypeAdapter? = null

    /**
     * Position of the expanded row in the tool list; -1 means no row is expanded.
     */
    var curExpandPos = -1

    /**
     * Set at the start of onFilterSelected, before the unlock check, so it holds the last pick
     * even when that pick is not applied.
     */
    private var currentFilterInfo: BaseFilterInfo? = null

    /**
     * Applied to the slider container in setCurSliderState: expandedSet while the seek bar is
     * visible, collapsedSet otherwise.
     */
    private val collapsedSet = ConstraintSet()
    private val expandedSet = ConstraintSet()

    /**
     * True after the collapsed set is applied and false after the expanded set is applied.
     */
    internal var isapplayconstrait: Boolean = false

    /**
     * Starts as FILTER_NONE, copied from filterType, and is updated together with filterType in
     * applyFilterParams.
     */
    private var lastFilterType: FilterType = this.filterType

    /**
     * Runs at construction, so the layout, adapters and seek bar listener exist before any public
     * setter is called.
     */
    init {
        initViews()
    }

    /**
     * Binding needs both this delegate and a config. If the delegate has neither pinkGroupFilter
     * nor a non-empty list yet, bindFilterAdapters returns early and this must be called again
     * later.
     */
    fun setAdjustDelegate(listener: AdjustDelegate) {
        adjustDelegate = listener
        bindFilterAdapters()
    }

    /**
     * threeDAdapter is created in init, so it is always non-null once the view is constructed.
     */
    fun setRenderBmp(bmp: Bitmap) {
        threeDAdapter!!.setRenderBitmap(bmp)
    }

    /**
     * Returns the config used for reading state: the single pinkGroupFilter, else the first list
     * entry. It returns null with no delegate or with an empty or null list. In list mode, labels
     * and adapters reflect only the first config, while writes go to all of them.
     */
    fun getUpinkGroupFilter2():FilterConfig? {
        val delegate: AdjustDelegate = adjustDelegate?:return null

        if(delegate.pinkGroupFilter != null){
            return delegate.pinkGroupFilter
        }
        else{
            val fillist = delegate.pinkGroupFilteList
            if (fillist != null && fillist.size > 0) {
                return fillist[0]
            }
        }
        return null
    }

    /**
     * The tool list reports expansion to this view right away, and the blend list reports
     * selections right away; the tool list's item listener waits for bindFilterAdapters.
     */
    fun setupToolsAndBlend(){
        filterListAdapter = FilterListAdapter(context, FilterCatalog.getItemList(getContext()), true).apply{
            setExpandListener(this@TCollageAdjustContainerView)}

        (getCachedView(ViewIds2.filterListRecyclerView) as RecyclerView).adapter = filterListAdapter

        (getCachedView(ViewIds2.filterListRecyclerView) as RecyclerView).layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        // The blend list uses a CenterLinearManager so that onBlendTypeSelected can scroll the
        // chosen type into view.
        var blendlist: ArrayList<BlendType> = BlendType.getBlendTypeList();
        blendTypeAdapter = BlendTypeAdapter(blendlist)
        blendTypeAdapter?.setListener(this)
        (getCachedView(ViewIds2.blendTypeRecyclerView) as RecyclerView).adapter = blendTypeAdapter
        (getCachedView(ViewIds2.blendTypeRecyclerView) as RecyclerView).layoutManager =
            CenterLinearManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Grain items are DustFilterInfo; onFilterSelected scrolls this list when one is picked.
     */
    fun setupGrainList(){
        val grainlinearmanger:CenterLinearManager = CenterLinearManager(context, LinearLayoutManager.HORIZONTAL, false)
        (getCachedView(ViewIds2.grainRecyclerView) as RecyclerView).layoutManager = grainlinearmanger
        grainAdapter = CollageFilterAdapter(FilterRepository.getFilterList(FilterType.Grain),true)
        (getCachedView(ViewIds2.grainRecyclerView) as RecyclerView).adapter = grainAdapter
    }

    /**
     * Tapping the type label under the light leak list cycles the light leak type in the configs
     * (onLightLeakTypeClick).
     */
    fun setupLightLeakList(){
        val leaklinearmanger:CenterLinearManager = CenterLinearManager(context, LinearLayoutManager.HORIZONTAL, false)
        (getCachedView(ViewIds2.lightLeakTypeBtnView) as TypeBtnRecylerView).recyclerView.layoutManager = leaklinearmanger
        lightLeakAdapter = CollageFilterAdapter(FilterRepository.getFilterList(FilterType.LightLeak),true)
        (getCachedView(ViewIds2.lightLeakTypeBtnView) as TypeBtnRecylerView).recyclerView.adapter = lightLeakAdapter
        (getCachedView(ViewIds2.lightLeakTypeBtnView) as TypeBtnRecylerView).typeNameView.setOnClickListener(::onLightLeakTypeClick)
    }

    /**
     * The gradient list sits in the secondary type view; its label tap cycles the gradient type
     * (onSecondaryTypeClick).
     */
    fun setupSecondaryTypeList(){
        (getCachedView(ViewIds2.secondaryTypeBtnView) as TypeBtnRecylerView).typeNameView.setOnClickListener(::onSecondaryTypeClick)
        val secondarytypemanger:CenterLinearManager = CenterLinearManager(context, LinearLayoutManager.HORIZONTAL, false)
        (getCachedView(ViewIds2.secondaryTypeBtnView) as TypeBtnRecylerView).recyclerView.layoutManager = secondarytypemanger
        gradientAdapter = CollageFilterAdapter(FilterRepository.getFilterList(FilterType.Gradient),true)
        (getCachedView(ViewIds2.secondaryTypeBtnView) as TypeBtnRecylerView).recyclerView.adapter = gradientAdapter
    }

    /**
     * The 3D list also needs a bitmap, passed in through setRenderBmp.
     */
    fun setupThreeDList(){
        val threeDLayoutManager: CenterLinearManager =
            CenterLinearManager(getContext(), LinearLayoutManager.HORIZONTAL, false)

        (getCachedView(ViewIds2.threeDRecyclerView) as RecyclerView).layoutManager = threeDLayoutManager

        threeDAdapter = CollageFilterAdapter(FilterRepository.getFilterList(FilterType.ThreeD_Effect),false)

        (getCachedView(ViewIds2.threeDRecyclerView) as RecyclerView).adapter = threeDAdapter
    }

    /**
     * Only one row stays expanded: the new position is recorded before the old one is collapsed,
     * and -1 means there is nothing to collapse.
     */
    override fun onItemExpanded(i: Int) {
        val previousPos = curExpandPos
        curExpandPos = i
        // collapse the item that was expanded before
        if(previousPos >= 0){
            filterListAdapter?.collapseItem(previousPos)
        }
    }

    /**
     * Inflation must come first because every setup step looks views up by id; a cast on a missing
     * view would throw.
     */
    fun initViews() {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(LayoutIds.collageAdjustContainer, this, true)

        setupToolsAndBlend()
        setupGrainList()
        setupLightLeakList()
        setupSecondaryTypeList()
        setupThreeDList()

        (getCachedView(ViewIds2.closeButton) as ImageButton).setOnClickListener(::onCloseClick)


        (getCachedView(ViewIds2.filterSeekBar2) as NormalTwoLineSeekBar).setOnSeekChangeListener(
            object : TwoLineSeekBar.OnSeekChangeListener {

                // Live drag. It writes the value under the current filterType into the single
                // config or each list config, then redraws. The tip uses "##0.00", so 0.5 shows as
                // "0.50" and 100 as "100.00", with the default locale's decimal separator.
                override fun onSeekChanged(progressValue: Float, percent: Float) {
                    if(adjustDelegate?.pinkGroupFilter != null){
                        adjustDelegate?.pinkGroupFilter?.setFilterValue(progressValue, filterType)
                    }
                    else if(adjustDelegate?.pinkGroupFilteList != null){
                        val fillist = adjustDelegate?.pinkGroupFilteList
                        if(fillist != null && fillist.size > 0) {
                            for(filconf in fillist){
                                filconf.setFilterValue(progressValue, filterType)
                            }
                        }
                    }

                    val decimalFormat = DecimalFormat("##0.00")
                    var s = decimalFormat.format(progressValue.toDouble())
                    // During the drag the tip is shown with false; the stop callback shows it with
                    // true.
                    adjustDelegate?.showFilterTip(s, false)
                    adjustDelegate?.notifyFilterChanged(true)
                }

                override fun onSeekStarted() {
                }

                // On release the final value is written again and the tip is shown with true, but
                // no redraw is requested; the last onSeekChanged has already done that.
                override fun onSeekStopped(progressValue: Float, percent: Float) {
                    if(adjustDelegate?.pinkGroupFilter != null){
                        adjustDelegate?.pinkGroupFilter?.setFilterValue(progressValue, filterType)
                    }
                    else if(adjustDelegate?.pinkGroupFilteList != null){
                        val fillist = adjustDelegate?.pinkGroupFilteList
                        if(fillist != null && fillist.size > 0) {
                            for(filconf in fillist){
                                filconf.setFilterValue(progressValue, filterType)
                            }
                        }
                    }

                    val decimalFormat = DecimalFormat("##0.00")
                    var s = decimalFormat.format(progressValue.toDouble())
                    adjustDelegate?.showFilterTip(s, true)

                }
            })

        (getCachedView(ViewIds2.filterSeekBar2) as NormalTwoLineSeekBar).setLineColor(resources.getColor(ColorIds.seekBarColor))
        (getCachedView(ViewIds2.filterSeekBar2) as NormalTwoLineSeekBar).setThumbColor(
            resources.getColor(
                ColorIds.seekBarColor
            )
        )
        (getCachedView(ViewIds2.filterSeekBar2) as NormalTwoLineSeekBar).setBaseLineColor(
            resources.getColor(
                ColorIds.seekBarBaseLineColor
            )
        )
        (getCachedView(ViewIds2.filterSeekBar2) as NormalTwoLineSeekBar).setLineWidth(
            DisplayUtils.dpToPx(
                this.getContext(),
                3f
            )
        )

    }

    /**
     * Applies currentFilterInfo by its runtime class. Overlay kinds store their path or parameters
     * in the configs and redraw. ImageFilterInfo instead switches the seek bar's filterType and
     * the part containers. In every case the seek bar is then reloaded for filterType.
     */
    fun applyFilterParams(){

        if (this.currentFilterInfo is LightLeakFilterInfo) {

            if(adjustDelegate?.pinkGroupFilter != null) {
                (adjustDelegate?.pinkGroupFilter)?.setLightLeak((this.currentFilterInfo as LightLeakFilterInfo).filterPath)
            }
            else if(adjustDelegate?.pinkGroupFilteList != null){
                val fillist = adjustDelegate?.pinkGroupFilteList
                if(fillist != null && fillist.size > 0) {
                    for(filconf in fillist){
                        filconf.setLightLeak((this.currentFilterInfo as LightLeakFilterInfo).filterPath)
                    }
                }
            }

            adjustDelegate?.notifyFilterChanged(true)

        }
        else if(this.currentFilterInfo is ImageFilterInfo){

            // Only this branch changes filterType, so after a light leak or grain pick the bar
            // keeps editing the previously chosen tool.
            lastFilterType = this.currentFilterInfo?.type!!
            filterType = lastFilterType
            showPartsContainer(filterType)

        }
        else if (this.currentFilterInfo is DustFilterInfo) {
            if(adjustDelegate?.pinkGroupFilter != null) {
                (adjustDelegate?.pinkGroupFilter)?.setDust((this.currentFilterInfo as DustFilterInfo).filterPath)
            }
            else if(adjustDelegate?.pinkGroupFilteList != null){
                val fillist = adjustDelegate?.pinkGroupFilteList
                if(fillist != null && fillist.size > 0) {
                    for(filconf in fillist){
                        filconf.setDust((this.currentFilterInfo as DustFilterInfo).filterPath)
                    }
                }
            }

            adjustDelegate?.notifyFilterChanged(true)

        }else if (this.currentFilterInfo is GradientFilterInfo) {
            if(adjustDelegate?.pinkGroupFilter != null) {

                (adjustDelegate?.pinkGroupFilter)?.setGradient((this.currentFilterInfo as GradientFilterInfo).filterPath)
                // A gradient whose strength is still 0 starts at 0.5; a nonzero strength the user
                // set earlier is kept.
                var config:FilterConfig? = adjustDelegate?.pinkGroupFilter
                var adjust: AdjustConfig? = config?.getAdjustConfig(FilterType.Gradient)
                if (adjust != null && adjust.value == 0f) adjust.value = .5f

                adjustDelegate?.notifyFilterChanged(true)

                // show the filter name, then replace the tip after two seconds
                adjustDelegate?.showFilterTip(currentFilterInfo?.title, true)
                // The Handler binds to the calling thread's looper. After 2000 ms
                // resetLabelDelayed shows the current title again with false; if the selection has
                // changed by then, the new title is shown.
                Handler().postDelayed(::resetLabelDelayed, 2000)

            }
            else if(adjustDelegate?.pinkGroupFilteList != null){
                val fillist = adjustDelegate?.pinkGroupFilteList
                if(fillist != null && fillist.size > 0) {
                    for(filconf in fillist){
                        filconf.setGradient((this.currentFilterInfo as GradientFilterInfo).filterPath)
                        var adjust: AdjustConfig? = filconf.getAdjustConfig(FilterType.Gradient)
                        if (adjust != null && adjust.value == 0f) adjust.value = .5f
                    }
                }
            }

            adjustDelegate?.notifyFilterChanged(true)
        }
        else if(this.currentFilterInfo is ColorBlendFilterInfo) { //颜色融合

            // The three channels are read once and reused for the single config and for every list
            // config.
            var red:Float = (currentFilterInfo as ColorBlendFilterInfo).red;
            var green:Float = (currentFilterInfo as ColorBlendFilterInfo).green;
            var blue:Float = (currentFilterInfo as ColorBlendFilterInfo).blue;

            if(adjustDelegate?.pinkGroupFilter != null) {

                (adjustDelegate?.pinkGroupFilter)?.setColorBlend(red,green,blue)

                // keepOriginal true sets applied to false, false sets it to true. A zero
                // ColorBlend strength then starts at 1, while 3D and gradient start at 0.5.
                if((currentFilterInfo as ColorBlendFilterInfo).keepOriginal == true) {
                    (adjustDelegate?.pinkGroupFilter)?.setColorBlendApplied(false)
                }
                else {
                    (adjustDelegate?.pinkGroupFilter)?.setColorBlendApplied(true)
                }

                var config:FilterConfig? = adjustDelegate?.pinkGroupFilter
                var adjust: AdjustConfig? = config?.getAdjustConfig(FilterType.ColorBlend)
                if (adjust != null && adjust.value == 0f) adjust.value = 1f

            }
            else if(adjustDelegate?.pinkGroupFilteList != null){
                val fillist = adjustDelegate?.pinkGroupFilteList
                if(fillist != null && fillist.size > 0) {
                    for(filconf in fillist){

                        filconf.setColorBlend(red,green,blue)
                        if ((currentFilterInfo as ColorBlendFilterInfo).keepOriginal == true) {
                            filconf.setColorBlendApplied(false)
                        } else {
                            filconf.setColorBlendApplied(true)
                        }
                        var adjust: AdjustConfig? = filconf.getAdjustConfig(FilterType.ColorBlend)
                        if (adjust != null && adjust.value == 0f) adjust.value = 1f

                    }
                }
            }
            adjustDelegate?.notifyFilterChanged(true)
        }
        else if (this.currentFilterInfo is ThreeDFilterInfo) {

            // The whole ThreeDFilterInfo is handed to the config, not just a path.
            if(adjustDelegate?.pinkGroupFilter != null) {
                (adjustDelegate?.pinkGroupFilter)?.setThreeDFilter((this.currentFilterInfo as ThreeDFilterInfo))
                var config: FilterConfig? = adjustDelegate?.pinkGroupFilter
                var adjust: AdjustConfig? = config?.getAdjustConfig(FilterType.ThreeD_Effect)
                if (adjust != null && adjust.value == 0f) adjust.value = 0.5f
            }
            else if(adjustDelegate?.pinkGroupFilteList != null){
                val fillist = adjustDelegate?.pinkGroupFilteList
                if(fillist != null && fillist.size > 0) {
                    for(filconf in fillist){
                        filconf.setThreeDFilter((this.currentFilterInfo as ThreeDFilterInfo))
                        var adjust: AdjustConfig? = filconf.getAdjustConfig(FilterType.ThreeD_Effect)
                        if (adjust != null && adjust.value == 0f) adjust.value = 0.5f
                    }
                }
            }
            adjustDelegate?.notifyFilterChanged(true)
        }

        // Runs even when no branch matched, for example when nothing was selected, so the bar
        // always reloads its range and value for filterType.
        var _seekBar = getCachedView(ViewIds2.filterSeekBar2) as NormalTwoLineSeekBar
        applySeekBarValue(_seekBar,this.filterType)

    }

    /**
     * A tool that shows only through its parts gets the container this panel holds for it, with
     * its bars loaded from the configs; the other containers are hidden. The tools the one seek
     * bar carries leave every container hidden.
     */
    fun showPartsContainer(adjfiltype: FilterType) {
        // Only these seven containers are toggled. The normal, color level gamma and vignette
        // containers are not changed here, and any type outside the keys, such as FILTER_NONE,
        // hides all seven.
        val containers = mapOf(
            FilterType.Shadowhighlight to ViewIds2.shadowHighlightFilterContainer,
            FilterType.COLORBALANCE to ViewIds2.colorBalanceFilterContainer,
            FilterType.COLORM to ViewIds2.colorMulFilterContainer,
            FilterType.WHITEBALNACE to ViewIds2.whiteBalanceFilterContainer,
            FilterType.HSL to ViewIds2.hslFilterContainer,
            FilterType.HSV to ViewIds2.hsvFilterContainer,
            FilterType.HAZE to ViewIds2.hazeFilterContainer)
        for ((type, id) in containers) {
            val container = getCachedView(id) as AdjustFilterContainerBaseView
            container.visibility = if (type == adjfiltype) VISIBLE else GONE
            // Only the container that becomes visible reloads its bars, so hidden ones may hold
            // stale values until they are shown.
            if (type == adjfiltype) container.refreshSeekBars()
        }
    }

    /**
     * reset comes before setRange so the new min, max, default and step replace the old ones
     * before the value is set. A type with no AdjustConfig leaves the bar as it was.
     */
    fun applySeekBarValue(_seekBar:TwoLineSeekBar,adjfiltype: FilterType) {

        if(adjustDelegate?.pinkGroupFilter != null){

            val adjust:AdjustConfig? = adjustDelegate?.pinkGroupFilter?.getAdjustConfig(adjfiltype)
            if(adjust != null) {
                _seekBar.reset()
                _seekBar.setRange(
                    adjust.minValue, adjust.maxValue, adjust.defaultValue,
                    adjust.stepValue
                )
                _seekBar.setValue(adjust.value)
            }
        }
        else if(adjustDelegate?.pinkGroupFilteList != null){
            // In list mode each config with this type overwrites the bar, so the last such config
            // in the list decides what it shows.
            val fillist = adjustDelegate?.pinkGroupFilteList
            if(fillist != null && fillist.size > 0) {
                for(filconf in fillist){
                    var adjust: AdjustConfig? =
                        filconf.getAdjustConfig(adjfiltype)
                    if (adjust != null) {
                        _seekBar.reset()
                        _seekBar.setRange(
                            adjust.minValue, adjust.maxValue, adjust.defaultValue,
                            adjust.stepValue
                        )
                        _seekBar.setValue(adjust.value)
                    }
                }
            }
        }

    }

    /**
     * Returns a cached view or searches this view's subtree. Callers cast the result without a
     * null check, so every id they pass must be in the inflated layout.
     */
    fun getCachedView(viewId: Int): View? {
        var view: View? = this.viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                this.viewCache[viewId] = view
            }
        }
        return view
    }

    /**
     * Returns without a delegate or without any config. Otherwise it hands the delegate to ten
     * part containers, makes this view the listener of every list, shares the read config with the
     * adapters, fills the type labels and resets both blend types.
     */
    fun bindFilterAdapters() {

        val tDelegate: AdjustDelegate = adjustDelegate?:return

        if(getUpinkGroupFilter2() == null) return

        (getCachedView(ViewIds2.normalFilterContainer) as AdjustNormalFilterContainerView)?.setFilterDelegate(tDelegate)
        (getCachedView(ViewIds2.colorMulFilterContainer) as AdjustColorMulFilterContainerView)?.setFilterDelegate(tDelegate)
        (getCachedView(ViewIds2.colorBalanceFilterContainer) as AdjustColorBalanceFilterContainerView)?.setFilterDelegate(tDelegate)
        (getCachedView(ViewIds2.colorLevelGammaFilterContainer) as AdjustColorlevelGammaFilterContainerView)?.setFilterDelegate(tDelegate)
        (getCachedView(ViewIds2.whiteBalanceFilterContainer) as AdjustWhitebalanceFilterContainerView)?.setFilterDelegate(tDelegate)
        (getCachedView(ViewIds2.shadowHighlightFilterContainer) as AdjustShadowHighlightFilterContainerView)?.setFilterDelegate(tDelegate)
        (getCachedView(ViewIds2.hslFilterContainer) as AdjustHSLFilterContainerView)?.setFilterDelegate(tDelegate)
        (getCachedView(ViewIds2.hsvFilterContainer) as AdjustHSVFilterContainerView)?.setFilterDelegate(tDelegate)
        (getCachedView(ViewIds2.vignetteFilterContainer) as AdjustVignetteFilterContainerView)?.setFilterDelegate(tDelegate)

        (getCachedView(ViewIds2.hazeFilterContainer) as AdjustHazeFilterContainerView)?.setFilterDelegate(tDelegate)

        // Until these run, picks in the overlay and 3D lists are not reported to this view.
        lightLeakAdapter?.setListener(this)
        grainAdapter?.setListener(this)
        gradientAdapter?.setListener(this)

        filterListAdapter?.setItemListener(this)
        threeDAdapter?.setListener(this)

        // Each adapter gets the single config, or the first list entry in list mode.
        grainAdapter?.setGroupFilter(getUpinkGroupFilter2())
        lightLeakAdapter?.setGroupFilter(getUpinkGroupFilter2())
        threeDAdapter?.setGroupFilter(getUpinkGroupFilter2())
        gradientAdapter?.setGroupFilter(getUpinkGroupFilter2())

        var typeBtnRecylerView:TypeBtnRecylerView? = (getCachedView(ViewIds2.lightLeakTypeBtnView) as TypeBtnRecylerView?)
        var btnText: TextView? = typeBtnRecylerView?.typeNameView

        if (btnText != null) {
            // Labels are upper-cased with the default locale; a null name yields null text.
            btnText.setText(getUpinkGroupFilter2()?.lightleakTypeName?.uppercase(Locale.getDefault()))
        }

        typeBtnRecylerView = (getCachedView(ViewIds2.secondaryTypeBtnView) as TypeBtnRecylerView?)
        btnText = typeBtnRecylerView?.typeNameView

        if (btnText != null) {
            btnText.setText(getUpinkGroupFilter2()?.gradientTypeName?.uppercase(Locale.getDefault()))
        }

        // Both blend types start at the adapter's first item, for the single config or for every
        // list config.
        if(tDelegate.pinkGroupFilter != null) {
            tDelegate.pinkGroupFilter?.primaryBlendType = blendTypeAdapter?.getItem(0)
            tDelegate.pinkGroupFilter?.secondaryBlendType = blendTypeAdapter?.getItem(0)
        }else if(tDelegate.pinkGroupFilteList != null){
            val fillist = tDelegate.pinkGroupFilteList
            if(fillist != null && fillist.size > 0) {
                for(filconf in fillist){
                    filconf.primaryBlendType = blendTypeAdapter?.getItem(0)
                    filconf.secondaryBlendType = blendTypeAdapter?.getItem(0)
                }
            }
         }

    }

    /**
     * Cycles the light leak type in the single config or in each list config, redraws, then
     * relabels from the config that getUpinkGroupFilter2 returns.
     */
    private fun onLightLeakTypeClick(view: View) {

        if(adjustDelegate?.pinkGroupFilter != null) {
            adjustDelegate?.pinkGroupFilter?.switchLightLeakType()
        }else if(adjustDelegate?.pinkGroupFilteList != null){
            val fillist = adjustDelegate?.pinkGroupFilteList
            if(fillist != null && fillist.size > 0) {
                for(filconf in fillist){
                    filconf.switchLightLeakType()
                }
            }
        }

        adjustDelegate?.notifyFilterChanged(true)

        val btnText: TextView = (getCachedView(ViewIds2.lightLeakTypeBtnView) as TypeBtnRecylerView).typeNameView
        btnText.setText(getUpinkGroupFilter2()?.lightleakTypeName?.uppercase(Locale.getDefault()))

    }

    /**
     * Same flow as the light leak label, but for the gradient type shown in the secondary type
     * view.
     */
    private fun onSecondaryTypeClick(view: View) {

        if(adjustDelegate?.pinkGroupFilter != null) {
            adjustDelegate?.pinkGroupFilter?.switchGradientType()
        }else if(adjustDelegate?.pinkGroupFilteList != null){
            val fillist = adjustDelegate?.pinkGroupFilteList
            if(fillist != null && fillist.size > 0) {
                for(filconf in fillist){
                    filconf.switchGradientType()
                }
            }
        }

        adjustDelegate?.notifyFilterChanged(true)

        val btnText: TextView = (getCachedView(ViewIds2.secondaryTypeBtnView) as TypeBtnRecylerView).typeNameView
        btnText.setText(getUpinkGroupFilter2()?.gradientTypeName?.uppercase(Locale.getDefault()))

    }

    /**
     * Closing is left to the delegate; this view does not hide itself.
     */
    private fun onCloseClick(view: View) {
        adjustDelegate?.closeAdjust()
    }

    /**
     * Called from the delayed post in the gradient branch.
     */
    private fun resetLabelDelayed(){
        adjustDelegate?.showFilterTip(this.currentFilterInfo?.title,false)
    }

    /**
     * The chosen constraint set depends only on whether the seek bar is visible.
     * TransitionManager.go with a ChangeBounds animates the slider container to the new bounds.
     */
    override fun setCurSliderState(curView: View?) {
        if((getCachedView(ViewIds2.filterSeekBar2) as NormalTwoLineSeekBar).getVisibility() == VISIBLE){
            this.expandedSet.applyTo((getCachedView(ViewIds2.sliderContainer) as ConstraintLayout))
            this.isapplayconstrait = false
        }
        else{
            collapsedSet.applyTo((getCachedView(ViewIds2.sliderContainer) as ConstraintLayout))
            this.isapplayconstrait = true
        }

        val changeBounds = ChangeBounds()
        TransitionManager.go(Scene((getCachedView(ViewIds2.sliderContainer) as ConstraintLayout)), changeBounds)

    }

    override fun onItemClicked( pos:Int) {
    }

    /**
     * The same type goes to both primary and secondary blend, in one config or in all, and then a
     * redraw is requested.
     */
    override fun onBlendTypeSelected(type: BlendType?, pos: Int) {
        (getCachedView(ViewIds2.blendTypeRecyclerView) as RecyclerView).smoothScrollToPosition(pos)

        if(adjustDelegate?.pinkGroupFilter != null) {
            adjustDelegate?.pinkGroupFilter?.primaryBlendType = type
            adjustDelegate?.pinkGroupFilter?.secondaryBlendType = type
        }
        else if(adjustDelegate?.pinkGroupFilteList != null) {

            val fillist = adjustDelegate?.pinkGroupFilteList
            if(fillist != null && fillist.size > 0) {
                for (filconf in fillist) {
                    filconf.primaryBlendType = type
                    filconf.secondaryBlendType = type
                }
            }

        }

        adjustDelegate?.notifyFilterChanged(true)
    }

    /**
     * Records the pick, scrolls the matching list to it, sets the item's lock flag, and applies it
     * unless a video lock is still in place. Gradient picks cause no scroll here.
     */
    override fun onFilterSelected(filconfig: FilterItem?, baseinfo: BaseFilterInfo, pos: Int) {

        currentFilterInfo = baseinfo

        if (baseinfo is LightLeakFilterInfo){
            (getCachedView(ViewIds2.lightLeakTypeBtnView) as TypeBtnRecylerView).recyclerView.smoothScrollToPosition(pos)
        }
        else if(baseinfo is DustFilterInfo){
            (getCachedView(ViewIds2.grainRecyclerView) as RecyclerView).smoothScrollToPosition(pos)
        }
        else if(baseinfo is ThreeDFilterInfo){
            (getCachedView(ViewIds2.threeDRecyclerView) as RecyclerView).smoothScrollToPosition(pos)
        }

        // The lock flag is true only for LOCK_WATCHADVIDEO items whose unlockKey is not unlocked;
        // every other pick is marked unlocked.
        val lockType = baseinfo.lockType

        if (lockType == LockType.LOCK_WATCHADVIDEO && !FilterLockUtil.isUnlocked(context, baseinfo.unlockKey())) {
            FilterLockUtil.setLocked(baseinfo, true)
        } else {
            FilterLockUtil.setLocked(baseinfo, false)
        }

        // items locked behind a video ad are not applied until they are unlocked
        if(baseinfo.lockType == LockType.LOCK_WATCHADVIDEO){
            // For video-locked picks filconfig must be non-null and the view's context must be an
            // Activity; otherwise the !! or the cast throws.
            if(!FilterLockUtil.isUnlocked(context,
                    filconfig!!.unlockKey())){
                AdManager.getInstance().showUnlockAd(context as Activity, filconfig!!)
                return
            }
        }

        // Reached for any pick that is not video-locked, and for video-locked picks that are
        // already unlocked.
        applyFilterParams()

    }

}
