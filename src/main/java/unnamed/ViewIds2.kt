/*
 * View ids held as @JvmField, so Java code reads them as plain static fields. Each value is a
 * fixed R.id constant.
 */
package unnamed

import com.filter.image.camera.film.polaroid.fuji.R

// View ids of the store and the collage adjust panels.
object ViewIds2 {
    /**
     * The fields are in alphabetical order, not grouped by screen or panel.
     */
    @JvmField val adContainer = R.id.adContainer
    @JvmField val backButton = R.id.backButton
    @JvmField val blendTypeRecyclerView = R.id.blendTypeRecyclerView
    @JvmField val blueAdjustView = R.id.blueAdjustView
    /**
     * redBalanceItemView, greenBalanceItemView and blueBalanceItemView are separate ids from
     * redItemView, redAdjustView and the like for the same color; each suffix names its own view.
     */
    @JvmField val blueBalanceItemView = R.id.blueBalanceItemView
    @JvmField val blueItemView = R.id.blueItemView
    @JvmField val closeButton = R.id.closeButton
    @JvmField val cmyItemView = R.id.cmyItemView
    @JvmField val cmyLayout = R.id.cmyLayout
    /**
     * Each *FilterContainer id names one adjust panel: color balance, color level gamma, color
     * mul, haze, HSL, HSV, normal, shadow highlight, vignette and white balance.
     */
    @JvmField val colorBalanceFilterContainer = R.id.colorBalanceFilterContainer
    @JvmField val colorItemView = R.id.colorItemView
    @JvmField val colorLayout = R.id.colorLayout
    @JvmField val colorLevelGammaFilterContainer = R.id.colorLevelGammaFilterContainer
    @JvmField val colorMulFilterContainer = R.id.colorMulFilterContainer
    @JvmField val cyanAdjustView = R.id.cyanAdjustView
    @JvmField val darkItemView = R.id.darkItemView
    /**
     * distanceAdjustView and slopeAdjustView carry the same words as HAZE_DISTANCE and HAZE_SLOPE
     * in FilterType, just as rangeAdjustView and lowAdjustView do with VIGNETTE_RANGE and
     * VIGNETTE_LOW.
     */
    @JvmField val distanceAdjustView = R.id.distanceAdjustView
    @JvmField val filterListRecyclerView = R.id.filterListRecyclerView
    @JvmField val filterSeekBar2 = R.id.filterSeekBar2
    @JvmField val gammaItemView = R.id.gammaItemView
    @JvmField val grainRecyclerView = R.id.grainRecyclerView
    @JvmField val greenAdjustView = R.id.greenAdjustView
    @JvmField val greenBalanceItemView = R.id.greenBalanceItemView
    @JvmField val greenItemView = R.id.greenItemView
    @JvmField val hazeFilterContainer = R.id.hazeFilterContainer
    @JvmField val highlightAdjustView = R.id.highlightAdjustView
    @JvmField val hslFilterContainer = R.id.hslFilterContainer
    @JvmField val hsvFilterContainer = R.id.hsvFilterContainer
    @JvmField val hueItemView = R.id.hueItemView
    @JvmField val intensityItemView = R.id.intensityItemView
    @JvmField val intensityLayout = R.id.intensityLayout
    @JvmField val lightItemView = R.id.lightItemView
    @JvmField val lightLeakTypeBtnView = R.id.lightLeakTypeBtnView
    @JvmField val lowAdjustView = R.id.lowAdjustView
    @JvmField val luminanceItemView = R.id.luminanceItemView
    @JvmField val magentaAdjustView = R.id.magentaAdjustView
    @JvmField val normalFilterContainer = R.id.normalFilterContainer
    @JvmField val normalSeekBar = R.id.normalSeekBar
    @JvmField val rangeAdjustView = R.id.rangeAdjustView
    @JvmField val redAdjustView = R.id.redAdjustView
    @JvmField val redBalanceItemView = R.id.redBalanceItemView
    @JvmField val redItemView = R.id.redItemView
    @JvmField val rgbItemView = R.id.rgbItemView
    @JvmField val rgbLayout = R.id.rgbLayout
    @JvmField val saturationItemView = R.id.saturationItemView
    @JvmField val secondaryTypeBtnView = R.id.secondaryTypeBtnView
    @JvmField val shadowAdjustView = R.id.shadowAdjustView
    @JvmField val shadowHighlightFilterContainer = R.id.shadowHighlightFilterContainer
    @JvmField val sliderContainer = R.id.sliderContainer
    @JvmField val slopeAdjustView = R.id.slopeAdjustView
    /**
     * tabLayout and viewPager host the store's pages. Each page is an ItemFragment grid created in
     * code without an id.
     */
    @JvmField val tabLayout = R.id.tabLayout
    @JvmField val threeDRecyclerView = R.id.threeDRecyclerView
    @JvmField val viewPager = R.id.viewPager
    @JvmField val vignetteFilterContainer = R.id.vignetteFilterContainer
    @JvmField val whiteBalanceFilterContainer = R.id.whiteBalanceFilterContainer
    /**
     * whitebalanceTemp and whitebalanceTint carry the same words as Whitebalance_Temp and
     * Whitebalance_Tint in FilterType.
     */
    @JvmField val whitebalanceTemp = R.id.whitebalanceTemp
    @JvmField val whitebalanceTint = R.id.whitebalanceTint
    @JvmField val yellowAdjustView = R.id.yellowAdjustView
}
