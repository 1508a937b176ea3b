/*
 * Runs the photo-editing screen: it loads one image, draws it through an OpenGL image view and
 * lets the user stack lookup, light-leak, grain, mask, gradient, 3D and colour-blend effects along
 * with adjustment panels. Every effect writes into one shared FilterConfig, and after each change
 * its config string is sent to the GL view again. The list adapters, the adjust containers and the
 * blend view are all wired to that same config through this activity. Loading waits until the GL
 * surface reports creation, decodes on a worker thread, applies the bitmap on the UI thread and
 * builds preview thumbnails once. Two ConstraintSets cloned from the layout slide the bottom panel
 * in and out. Export renders the GL result, saves it and opens the share screen.
 */
package com.pelbezo.kunicam.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Handler
import android.transition.ChangeBounds
import android.transition.Scene
import android.transition.TransitionManager
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DecodeFormat

import com.filter.image.camera.film.polaroid.fuji.R

import com.pelbezo.kunicam.model.ImagePresetFilterModel
import com.pelbezo.kunicam.view.AnimateButton
import com.pelbezo.kunicam.view.BlendFilterExtraFunctionView
import com.zaltevan.activity.commonview.NormalTwoLineSeekBar
import com.pelbezo.kunicam.view.adjustcontainer.AdjustColorBalanceFilterContainerView
import com.pelbezo.kunicam.view.adjustcontainer.AdjustColorMulFilterContainerView
import com.pelbezo.kunicam.view.adjustcontainer.AdjustColorlevelGammaFilterContainerView
import com.pelbezo.kunicam.view.adjustcontainer.AdjustHSLFilterContainerView
import com.pelbezo.kunicam.view.adjustcontainer.AdjustHSVFilterContainerView
import com.pelbezo.kunicam.view.adjustcontainer.AdjustHazeFilterContainerView
import com.pelbezo.kunicam.view.adjustcontainer.AdjustNormalFilterContainerView
import com.pelbezo.kunicam.view.adjustcontainer.AdjustShadowHighlightFilterContainerView
import com.pelbezo.kunicam.view.adjustcontainer.AdjustVignetteFilterContainerView
import com.pelbezo.kunicam.view.adjustcontainer.AdjustWhitebalanceFilterContainerView

import java.text.DecimalFormat
import java.util.Random

import org.wysaid.view.CameraGLSurfaceViewWithFrameRender
import org.wysaid.view.GLSurfaceViewCallback
import org.wysaid.view.ImageGLSurfaceView

import unnamed.BaseFilterInfo
import unnamed.BitmapLoader
import unnamed.BitmapScaler
import unnamed.CacheManager
import unnamed.CameraReleaseHelper
import unnamed.CameraSettings
import unnamed.ColorBlendFilterInfo
import unnamed.DialogUtil
import unnamed.EditorCallbacks
import unnamed.FilterAdapter
import unnamed.FilterConfig
import unnamed.FilterConfigProvider
import unnamed.FilterLockUtil
import unnamed.FilterRepository
import unnamed.FilterSelectListener
import unnamed.FilterType
import unnamed.GroupAdapter
import unnamed.ImageFilterInfo
import unnamed.ImageHolder
import unnamed.LockType
import unnamed.MaskFilterInfo
import unnamed.PermissionHelper
import unnamed.PhotoSaver
import unnamed.PresetAdapter
import unnamed.PresetListener
import unnamed.LightLeakFilterInfo
import unnamed.DustFilterInfo
import unnamed.GradientFilterInfo
import unnamed.LookupFilterInfo
import unnamed.ThreeDFilterInfo
import unnamed.ViewAnimator
import unnamed.ViewIds

import upink.camera.com.adslib.locads.LocalConfig
import upink.camera.com.adslib.purchase.AppPurchaseView
import upink.camera.com.commonlib.CenterLinearManager
import upink.camera.com.commonlib.TwoLineSeekBar
import upink.camera.com.commonlib.view.HelvaTextView

/**
 * The activity implements four callback interfaces. That lets the filter lists, the preset list,
 * the adjust containers and the blend view call back into it to pick effects, read the live config
 * and reach the GL view.
 */
class ImageHandleActivity : AppBaseActivity(), FilterSelectListener,
        FilterConfigProvider, PresetListener, EditorCallbacks {

    /**
     * Each list adapter is built once by its setup method in onCreate and is null before that.
     * Every use goes through ?., so a call made early does nothing.
     */
    internal var lookupAdapter: FilterAdapter? = null
    internal var groupAdapter: GroupAdapter? = null
    internal var presetAdapter: PresetAdapter? = null
    internal var lightLeakAdapter: FilterAdapter? = null
    internal var grainAdapter: FilterAdapter? = null
    internal var glitchAdapter: FilterAdapter? = null
    internal var maskAdapter: FilterAdapter? = null
    internal var gradientAdapter: FilterAdapter? = null
    internal var extraAdapter: FilterAdapter? = null

    /**
     * Counts showHint calls whose 1500 ms hide timer has not fired yet. The hint fades only when
     * the count gets back to 0. Example: two hints shown 1 s apart raise it to 2. The first timer
     * drops it to 1 and nothing fades. The second drops it to 0 and the fade starts.
     */
    internal var hintCounter: Int = 0
    /**
     * Holds the last item picked from any list. applyFilterToGl branches on its runtime class, and
     * updateFilterUi reads its title.
     */
    internal var currentFilterInfo: BaseFilterInfo? = null
    /**
     * Holds the thumbnail made on the first load, with the short side scaled to 200. The lookup
     * and 3D adapters use it as their preview, and onPresetPicked saves it as a new preset's
     * image.
     */
    internal var sourceBitmap: Bitmap? = null
    /**
     * findViewCached fills this map lazily. An id is stored only once findViewById has found a
     * view for it.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * visibleConstraints and hiddenConstraints are two snapshots of imageFilterLayout. Both
     * receive the same image ratio and ad visibilities. That way, switching between them never
     * undoes those settings.
     */
    private val visibleConstraints = ConstraintSet()
    private val hiddenConstraints = ConstraintSet()

    /**
     * Records which constraint set was applied last, so applyLoadedImage applies the matching set
     * again after it changes the ratio.
     */
    private var panelHidden = true
    /**
     * Names the effect that the lookup seek bar writes strength to. The blend view reads it
     * through its delegate. Tabs, onFilterItemSelected, applyFilterToGl and updateFilterUi all
     * change it.
     */
    private var currentFilterType: FilterType = FilterType.FILTER_LOOKUP
    /**
     * Holds the last value reported by the lookup seek bar.
     */
    private var seekValue: Float = 1f
    private var lastFilterType = FilterType.FILTER_NONE
    /**
     * The single live effect state. Most code changes it in place. randomizeFilters replaces it
     * with a new object, so holders of the old reference would not see later changes; the
     * delegates read it through getters for that reason.
     */
    private var filterConfig: FilterConfig = FilterConfig()

    /**
     * Makes sure thumbnails are built only on the first image applied. A cropped photo shown later
     * keeps the previews from the original load.
     */
    private var firstLoad = true
    // the picked image's Uri, carried as the intent's data
    private val inputUri: Uri? get() = intent.data
    // the photo on screen, null until the first load
    private val shownBitmap: Bitmap? get() = ((findViewCached(ViewIds.imageview1) as ImageView).drawable as? BitmapDrawable)?.bitmap

    /**
     * Releases the helper before the default back handling finishes the activity.
     */
    override fun onBackPressed() {
        CameraReleaseHelper.release()
        super.onBackPressed()
    }

    /**
     * The order matters here. The layout must be inflated before any findViewCached call. The
     * adapters must exist before applyFilterToAll so that a pending config reaches them. The
     * surface callback is set near the end, so the image load starts only after every list and
     * panel is wired. The filter-bar tab is posted, so it is selected after onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_polarr_image)
        // Initialises the cache that the preset dialog later uses to render preview images.
        CacheManager.instance().init()

        // The banner is shown only to non-premium users when LocalConfig asks for it. In every
        // other case the container is removed from the layout.
        if (!FilterLockUtil.isPremium(this) && LocalConfig.instance().needShowBannerAds) {
            (findViewCached(ViewIds.bannerAdContainer) as FrameLayout).visibility = View.VISIBLE
            showBannerAd(findViewCached(ViewIds.bannerAdContainer) as FrameLayout)
        } else {
            (findViewCached(ViewIds.bannerAdContainer) as FrameLayout).visibility = View.GONE
        }

        setupClickListeners()
        setupConstraints()
        setupPresetList()
        setupLookupList()
        setupAdjustContainers()
        setupLightLeakList()
        setupGrainList()
        setupMaskList()
        setupGradientList()
        setupGlitchList()
        setupBlendDelegate()
        setupPlaceholder()

        // Takes the config waiting in CameraSettings.pendingConfig, if there is one. The field is
        // cleared next, so that config is applied only once; a null value leaves the default
        // config untouched.
        applyFilterToAll(CameraSettings.pendingConfig)
        CameraSettings.pendingConfig = null

        // Image loading is chained to the GL surface creation, so the bitmap is never handed to
        // the GL view before it can render.
        setupSurfaceCallback()

        (findViewCached(ViewIds.filterbarbutton) as AnimateButton).post { selectFilterBarTab(this) }
    }

    /**
     * Runs the same path as tapping the filter-bar tab. The lookup list becomes visible and
     * FILTER_LOOKUP becomes the current type.
     */
    private fun selectFilterBarTab(activity: ImageHandleActivity) {
        activity.onTabSelected(activity.findViewCached(ViewIds.filterbarbutton) as AnimateButton)
    }

    private fun setupPlaceholder() {

    }

    /**
     * The GL view is resumed here and paused in onPause, so its rendering follows the activity
     * lifecycle.
     */
    override fun onResume() {
        super.onResume()
        (findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView).onResume()
        // Back from the crop screen, ImageHolder.bitmap holds the cropped photo: it is shown and
        // rendered with the current look. Before the first load nothing is shown yet.
        val shown = shownBitmap
        val cropped = ImageHolder.bitmap
        // The !== test compares identities. It skips the work when the holder still has the very
        // bitmap on screen, so a plain resume does not reload or re-render.
        if (shown != null && cropped != null && cropped !== shown) {
            applyLoadedImage(this, cropped)
        }
        // Copies the current ad view visibilities into both constraint sets before any later panel
        // toggle applies them.
        updateAdLayout()

    }

    override fun onDestroy() {
        // The helper is released here and also in onPause and onBackPressed, so every exit path
        // releases it.
        CameraReleaseHelper.release()
        (findViewCached(ViewIds.apppurchaseview) as AppPurchaseView).destroy()
        super.onDestroy()
    }

    /**
     * Pauses the GL view to match its onResume call, then releases the helper.
     */
    override fun onPause() {
        super.onPause()
        (findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView).onPause()
        CameraReleaseHelper.release()
    }

    /**
     * Each handler forwards to a private function that receives the activity and the view. The
     * seek bar, the image touch handling and the random button are wired here as well.
     */
    private fun setupClickListeners() {
        val activity = this
        (findViewCached(ViewIds.cropImageButton) as ImageView).setOnClickListener { view -> onCropClick(activity, view) }
        (findViewCached(ViewIds.saveButton) as Button).setOnClickListener { view -> onSaveClick(activity, view) }
        (findViewCached(ViewIds.closeButton) as ImageButton).setOnClickListener { view -> onCloseClick(activity, view) }
        (findViewCached(ViewIds.filterbarbutton) as AnimateButton).setOnClickListener { view -> onFilterBarTabClick(activity, view) }
        (findViewCached(ViewIds.gradientTabButton) as AnimateButton).setOnClickListener { view -> onGradientTabClick(activity, view) }
        (findViewCached(ViewIds.lightLeakTabButton) as AnimateButton).setOnClickListener { view -> onLightLeakTabClick(activity, view) }
        (findViewCached(ViewIds.grainTabButton) as AnimateButton).setOnClickListener { view -> onGrainTabClick(activity, view) }
        (findViewCached(ViewIds.glitchTabButton) as AnimateButton).setOnClickListener { view -> onGlitchTabClick(activity, view) }
        (findViewCached(ViewIds.maskTabButton) as AnimateButton).setOnClickListener { view -> onMaskTabClick(activity, view) }
        (findViewCached(ViewIds.shapeTabButton) as AnimateButton).setOnClickListener { view -> onShapeTabClick(activity, view) }
        (findViewCached(ViewIds.frameTabButton) as AnimateButton).setOnClickListener { view -> onFrameTabClick(activity, view) }
        (findViewCached(ViewIds.lookupfilterSeekBar) as NormalTwoLineSeekBar).setOnSeekChangeListener(object: TwoLineSeekBar.OnSeekChangeListener {
            // Releasing the seek bar hides the value hint that onSeekChanged showed.
            override fun onSeekStopped(value: Float, percent: Float) {
                hideHintOnSeek(this@ImageHandleActivity)
            }

            // Each change stores the value, writes it as opacity for currentFilterType into the
            // shared config and re-renders the GL view. It then shows the value as a hint.
            override fun onSeekChanged(value: Float, percent: Float) {
                setStrengthFrom(this@ImageHandleActivity, value)
                filterConfigOf(this@ImageHandleActivity)
                        .applyOpacityImage(value, filterTypeOf(this@ImageHandleActivity),
                                findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView)
                // The pattern gives at least one integer digit and exactly two decimals. For
                // example, 0.5 becomes "0.50" and 1 becomes "1.00".
                val s = DecimalFormat("##0.00").format(value)
                val activity = this@ImageHandleActivity
                showHintFromSeek(activity, s)
            }

            override fun onSeekStarted() {}
        })
        (findViewCached(ViewIds.imageview1) as ImageView).setOnTouchListener { view, event -> onImageTouch(activity, view, event) }
        setupRandomizeButton()
    }

    /**
     * Both sets are cloned from the layout as inflated. hiddenConstraints stays exactly like that,
     * while visibleConstraints is changed below to bring the panel on screen.
     */
    private fun setupConstraints() {
        hiddenConstraints.clone(findViewCached(ViewIds.imageFilterLayout) as ConstraintLayout)
        visibleConstraints.clone(findViewCached(ViewIds.imageFilterLayout) as ConstraintLayout)
        // The list container drops its top link and is pinned to the parent bottom. The title text
        // view is pinned to the parent top, which brings the panel on screen.
        visibleConstraints.clear(R.id.filterlistviewcontainer, ConstraintSet.TOP)
        visibleConstraints.connect(R.id.filterlistviewcontainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        visibleConstraints.clear(R.id.filtertypetextview, ConstraintSet.BOTTOM)
        visibleConstraints.connect(R.id.filtertypetextview, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        val activity = this
        (findViewCached(ViewIds.hidePanelButton) as ImageButton).setOnClickListener { view -> onPanelHideClick(activity, view) }
    }

    /**
     * The callback can fire off the UI thread. It hops to the UI thread before starting the load,
     * because the load touches views when it finishes.
     */
    private fun setupSurfaceCallback() {
        (findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView).setSurfaceCreatedCallback(object : GLSurfaceViewCallback {
            override fun surfaceCreated() {
                val activity = this@ImageHandleActivity
                activity.runOnUiThread { startImageLoadFromView(activity) }
            }
        })
    }

    /**
     * The random icon replaces the whole effect stack with a random one; see randomizeFilters.
     */
    private fun setupRandomizeButton() {
        val activity = this
        (findViewCached(ViewIds.randomfiltericonview) as ImageView).setOnClickListener { view -> randomizeFilters(activity, view) }
    }

    /**
     * Does nothing until an item has been picked. After that it shows the item's title, brings up
     * the panel that matches its type and slides the panel in.
     */
    override fun refreshFilterUi() {
        val info = this.currentFilterInfo
        if (info != null) {
            (findViewCached(ViewIds.filtertypetextview) as HelvaTextView).text = info.title
            updateFilterUi(info.type)
            setPanelVisible(true)
        }
    }

    /**
     * The group list is built from the tool filters and starts hidden; only the shape tab shows
     * it. The preset list starts from the presets in CameraSettings. Both call back into this
     * activity.
     */
    private fun setupPresetList() {
        var manager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewCached(ViewIds.groupRecyclerView) as RecyclerView).layoutManager = manager
        this.groupAdapter = GroupAdapter(FilterRepository.buildToolFilters())
        (findViewCached(ViewIds.groupRecyclerView) as RecyclerView).adapter = this.groupAdapter
        this.groupAdapter?.setSelectListener(this)

        manager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewCached(ViewIds.presetRecyclerView) as RecyclerView).layoutManager = manager
        this.presetAdapter = PresetAdapter(this, CameraSettings.loadPresets(this))
        (findViewCached(ViewIds.presetRecyclerView) as RecyclerView).adapter = this.presetAdapter
        this.presetAdapter?.setListener(this)
        (findViewCached(ViewIds.groupRecyclerView) as RecyclerView).visibility = View.GONE
    }
    /**
     * Each effect list gets its own horizontal CenterLinearManager and an adapter built from
     * FilterRepository. The adapter reports picks back to onFilterItemSelected.
     */
    private fun setupGradientList() {
        var manager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewCached(ViewIds.gradientRecyclerView) as RecyclerView).layoutManager = manager
        this.gradientAdapter = FilterAdapter(FilterRepository.buildGradientFilters(), true)
        (findViewCached(ViewIds.gradientRecyclerView) as RecyclerView).adapter = this.gradientAdapter
        this.gradientAdapter?.setListener(this)
    }


    /**
     * Every adjust container gets this activity as its delegate. onFilterSelected and the other
     * callbacks then drive the panel and the shared config.
     */
    private fun setupAdjustContainers() {
        (findViewCached(ViewIds.adjustnormolfilterview1) as AdjustNormalFilterContainerView).setFilterDelegate(this)
        (findViewCached(ViewIds.adjustcolormulfilttercontainerview) as AdjustColorMulFilterContainerView).setFilterDelegate(this)
        (findViewCached(ViewIds.adjustcolorbalancefilttercontainerview) as AdjustColorBalanceFilterContainerView).setFilterDelegate(this)
        (findViewCached(ViewIds.adjustcolorlevelgammaillterview) as AdjustColorlevelGammaFilterContainerView).setFilterDelegate(this)
        (findViewCached(ViewIds.adjustWhitebalanceview) as AdjustWhitebalanceFilterContainerView).setFilterDelegate(this)
        (findViewCached(ViewIds.adjustShadowHighlightlterview) as AdjustShadowHighlightFilterContainerView).setFilterDelegate(this)
        (findViewCached(ViewIds.adjustHSLfilterview) as AdjustHSLFilterContainerView).setFilterDelegate(this)
        (findViewCached(ViewIds.adjustHSVfilterview) as AdjustHSVFilterContainerView).setFilterDelegate(this)
        (findViewCached(ViewIds.adjustVignetteview) as AdjustVignetteFilterContainerView).setFilterDelegate(this)
        (findViewCached(ViewIds.adjustHazeview) as AdjustHazeFilterContainerView).setFilterDelegate(this)
    }

    /**
     * The light-leak, grain, mask and gradient adapters pass true as the second argument. The
     * lookup and 3D adapters pass false.
     */
    private fun setupLightLeakList() {
        var manager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewCached(ViewIds.lightLeakRecyclerView) as RecyclerView).layoutManager = manager
        this.lightLeakAdapter = FilterAdapter(FilterRepository.buildLightLeakFilters(), true)
        (findViewCached(ViewIds.lightLeakRecyclerView) as RecyclerView).adapter = this.lightLeakAdapter
        this.lightLeakAdapter?.setListener(this)

    }

    private fun setupGrainList() {
        var manager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewCached(ViewIds.grainRecyclerView) as RecyclerView).layoutManager = manager
        this.grainAdapter = FilterAdapter(FilterRepository.buildDustFilters(), true)
        (findViewCached(ViewIds.grainRecyclerView) as RecyclerView).adapter = this.grainAdapter
        this.grainAdapter?.setListener(this)
    }

    private fun setupLookupList() {
        var manager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewCached(ViewIds.lookupRecyclerView) as RecyclerView).layoutManager = manager
        this.lookupAdapter = FilterAdapter(FilterRepository.buildLookupFilters(), false)
        (findViewCached(ViewIds.lookupRecyclerView) as RecyclerView).adapter = this.lookupAdapter
        this.lookupAdapter?.setListener(this)
    }

    private fun setupGlitchList() {
        var manager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewCached(ViewIds.glitchRecyclerView) as RecyclerView).layoutManager = manager
        this.glitchAdapter = FilterAdapter(FilterRepository.buildThreeDFilters(), false)
        (findViewCached(ViewIds.glitchRecyclerView) as RecyclerView).adapter = this.glitchAdapter
        this.glitchAdapter?.setListener(this)
    }

    private fun setupMaskList() {
        var manager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewCached(ViewIds.maskRecyclerView) as RecyclerView).layoutManager = manager
        this.maskAdapter = FilterAdapter(FilterRepository.buildMaskFilters(), true)
        (findViewCached(ViewIds.maskRecyclerView) as RecyclerView).adapter = this.maskAdapter
        this.maskAdapter?.setListener(this)
    }

    /**
     * The !! on the type throws if the info is null, so callers must always pass an item. The
     * panel matching the item's type is shown and slid in.
     */
    override fun onFilterSelected(filterInfo: BaseFilterInfo?) {
        updateFilterUi(filterInfo?.type!!)
        (findViewCached(ViewIds.filtertypetextview) as HelvaTextView).text = filterInfo!!.title
        setPanelVisible(true)
    }

    /**
     * The steps run in a fixed order. The item is stored, its list scrolls to it, a hint is shown,
     * and its lock is decided. Then the purchase bar is updated and the effect is rendered.
     * applyFilterToGl reads currentFilterInfo, so the item must be stored first.
     */
    override fun onFilterItemSelected(baseFilterInfo: BaseFilterInfo, position: Int) {
        this.currentFilterInfo = baseFilterInfo

        // Only a lookup pick changes currentFilterType here. For the other kinds the type set by
        // the active tab stays in place.
        when (baseFilterInfo) {
            is LookupFilterInfo -> {
                this.currentFilterType = FilterType.FILTER_LOOKUP
                (findViewCached(ViewIds.lookupRecyclerView) as RecyclerView).smoothScrollToPosition(position)
            }
            is LightLeakFilterInfo -> {
                (findViewCached(ViewIds.lightLeakRecyclerView) as RecyclerView).smoothScrollToPosition(position)
            }
            is DustFilterInfo -> {
                (findViewCached(ViewIds.grainRecyclerView) as RecyclerView).smoothScrollToPosition(position)
            }
            is MaskFilterInfo -> {
                (findViewCached(ViewIds.maskRecyclerView) as RecyclerView).smoothScrollToPosition(position)
            }
            is GradientFilterInfo -> {
                (findViewCached(ViewIds.gradientRecyclerView) as RecyclerView).smoothScrollToPosition(position)
            }
            is ThreeDFilterInfo -> {
                (findViewCached(ViewIds.glitchRecyclerView) as RecyclerView).smoothScrollToPosition(position)
            }
        }
        // Lookup items show infoContent and the rest show title; a null text throws.
        if (this.currentFilterInfo is LookupFilterInfo) {
            showHint(this.currentFilterInfo?.infoContent!!)
        } else {
            showHint(this.currentFilterInfo?.title!!)
        }

        // An item locked behind a watch-ad video stays locked until FilterLockUtil reports its key
        // as unlocked. Items of every other lock type are marked unlocked.
        if ((baseFilterInfo.lockType === LockType.LOCK_WATCHADVIDEO) && !FilterLockUtil.isUnlocked(
                this,
                baseFilterInfo.unlockKey()
            )
        ) {
            FilterLockUtil.setLocked(baseFilterInfo, true)
        } else {
            FilterLockUtil.setLocked(baseFilterInfo, false)
        }
        // Shows or hides the lock icon and purchase view according to the lock state just set.
        updatePurchaseState("")
        applyFilterToGl()
    }

    /**
     * The adjust containers and the blend view read this live config, so their edits land in the
     * same object the GL view renders.
     */
    override fun getFilterConfig(): FilterConfig = filterConfig

    /**
     * Each branch writes its item's path or values into the shared config and sends the whole
     * config string to the GL view. The effects already set therefore stay combined. An
     * ImageFilterInfo only records its type and renders nothing, and an unmatched class changes
     * nothing.
     */
    fun applyFilterToGl() {
        when (this.currentFilterInfo) {
            is LightLeakFilterInfo -> {
                filterConfig.setLightLeak((this.currentFilterInfo as LightLeakFilterInfo).filterPath)
                (findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView).setFilterWithConfig(filterConfig.getConfigString())
            }
            is ImageFilterInfo -> {
                this.lastFilterType = (this.currentFilterInfo as ImageFilterInfo).type
                this.currentFilterType = (this.currentFilterInfo as ImageFilterInfo).type
            }
            is DustFilterInfo -> {
                filterConfig.setDust((this.currentFilterInfo as DustFilterInfo).filterPath)
                (findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView).setFilterWithConfig(filterConfig.getConfigString())
            }
            is LookupFilterInfo -> {
                filterConfig.setLookupPath((this.currentFilterInfo as LookupFilterInfo).filterPath)
                (findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView).setFilterWithConfig(filterConfig.getConfigString())
            }
            is MaskFilterInfo -> {
                filterConfig.setMaskPath((this.currentFilterInfo as MaskFilterInfo).filterPath)
                val adjustConfig = filterConfig.getAdjustConfig(FilterType.MASKILTER)
                // A strength of 0 would hide a newly picked mask, so it starts at 0.5. Any nonzero
                // strength the user set is kept. The gradient and 3D branches follow the same
                // rule.
                if (adjustConfig.value == 0.0f) {
                    adjustConfig.value = 0.5f
                }
                (findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView).setFilterWithConfig(filterConfig.getConfigString())
            }
            is GradientFilterInfo -> {
                filterConfig.setGradient((this.currentFilterInfo as GradientFilterInfo).filterPath)
                val adjustConfig = filterConfig.getAdjustConfig(FilterType.Gradient)
                if (adjustConfig.value == 0.0f) {
                    adjustConfig.value = 0.5f
                }
                (findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView).setFilterWithConfig(filterConfig.getConfigString())
            }
            is ColorBlendFilterInfo -> {
                val redValue =
                    (this.currentFilterInfo as ColorBlendFilterInfo).red
                val greenValue =
                    (this.currentFilterInfo as ColorBlendFilterInfo).green
                val blueValue =
                    (this.currentFilterInfo as ColorBlendFilterInfo).blue
                filterConfig.setColorBlend(redValue, greenValue, blueValue)
                // keepOriginal inverts the flag. When it is true the blend is marked as not
                // applied; otherwise it is marked as applied.
                if ((this.currentFilterInfo as ColorBlendFilterInfo).keepOriginal) {
                    filterConfig.setColorBlendApplied(false)
                } else {
                    filterConfig.setColorBlendApplied(true)
                }
                val adjustConfig = filterConfig.getAdjustConfig(FilterType.ColorBlend)
                if (adjustConfig.value == 0.0f) {
                    // A colour blend with no strength starts at full strength, 1.0, instead of the
                    // 0.5 used by the other effects.
                    adjustConfig.value = 1.0f
                }
                (findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView).setFilterWithConfig(filterConfig.getConfigString())
            }
            is ThreeDFilterInfo -> {
                filterConfig.setThreeDFilter(this.currentFilterInfo as ThreeDFilterInfo)
                val adjustConfig = filterConfig.getAdjustConfig(FilterType.ThreeD_Effect)
                if (adjustConfig.value == 0.0f) {
                    adjustConfig.value = 0.5f
                }
                (findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView).setFilterWithConfig(filterConfig.getConfigString())
            }
        }
        // The seek bar is synced only for lookup picks. By then currentFilterType has been set to
        // FILTER_LOOKUP in onFilterItemSelected.
        if (this.currentFilterInfo is LookupFilterInfo) {
            val bar = findViewCached(ViewIds.lookupfilterSeekBar) as NormalTwoLineSeekBar
            updateSeekBar(bar, currentFilterType)
        }
    }

    /**
     * Clears the locks and the purchase view, then starts from a new FilterConfig, so every
     * earlier effect is dropped. A series of dice rolls then builds the new stack. Each roll draws
     * a value from 0 to 9.
     */
    private fun randomizeFilters(activity: ImageHandleActivity, view: View) {
        FilterLockUtil.reset()
        (activity.findViewCached(ViewIds.apppurchaseview) as AppPurchaseView).reset()
        activity.filterConfig = FilterConfig()
        val random = Random()
        // Values 4 to 9 pass, so a light leak is picked 60% of the time, at strength 0.7.
        // Otherwise its strength is 0.
        if (random.nextInt(10) > 3) {
            val list = FilterRepository.buildLightLeakFilters()
            val leak = list[Random().nextInt(list.size)] as LightLeakFilterInfo
            activity.filterConfig.setLightLeak(leak.filterPath)
            activity.filterConfig.getAdjustConfig(FilterType.LightLeak).value = 0.7f
        } else {
            activity.filterConfig.getAdjustConfig(FilterType.LightLeak).value = 0.0f
        }
        val nextInt = random.nextInt(10)
        // The mask is chosen from the same roll. 4 or 5 picks the first path at 1.0. 7 picks the
        // second at 0.5, 8 or 9 the third at 0.6, and 6 the fourth at 0.7. Values 0 to 3 give no
        // mask, which happens 40% of the time.
        if (4 <= nextInt && nextInt < 6) {
            activity.filterConfig.setMaskPath("mask/mask_1.jpg")
            activity.filterConfig.getAdjustConfig(FilterType.MASKILTER).value = 1.0f
        } else if (nextInt == 7) {
            activity.filterConfig.setMaskPath("mask/mask_2.jpg")
            activity.filterConfig.getAdjustConfig(FilterType.MASKILTER).value = 0.5f
        } else if (8 <= nextInt && nextInt < 10) {
            activity.filterConfig.setMaskPath("mask/mask_temp1.jpg")
            activity.filterConfig.getAdjustConfig(FilterType.MASKILTER).value = 0.6f
        } else if (nextInt == 6) {
            activity.filterConfig.setMaskPath("mask/mask_temp3.jpg")
            activity.filterConfig.getAdjustConfig(FilterType.MASKILTER).value = 0.7f
        } else {
            activity.filterConfig.getAdjustConfig(FilterType.MASKILTER).value = 0.0f
        }
        // Values 6 to 9 pass, so vignette is set to 0.5 40% of the time.
        if (random.nextInt(10) > 5) {
            activity.filterConfig.getAdjustConfig(FilterType.VIGNETTE).value = 0.5f
        } else {
            activity.filterConfig.getAdjustConfig(FilterType.VIGNETTE).value = 0.0f
        }
        // Contrast is always raised. It is 1.4 when the roll is 6 to 9, which happens 40% of the
        // time, and 1.2 otherwise.
        if (random.nextInt(10) > 5) {
            activity.filterConfig.getAdjustConfig(FilterType.CONTRAST).value = 1.4f
        } else {
            activity.filterConfig.getAdjustConfig(FilterType.CONTRAST).value = 1.2f
        }
        // nextInt(size - 1) + 1 gives an index from 1 to size - 1, so the item at index 0 is never
        // drawn. For example, with 10 lookups the index runs from 1 to 9.
        val index = random.nextInt(FilterRepository.buildLookupFilters().size - 1) + 1
        val lookup = FilterRepository.buildLookupFilters()[index] as LookupFilterInfo
        activity.showHint(lookup.infoContent)
        activity.filterConfig.setLookupPath(lookup.filterPath)
        activity.filterConfig.getAdjustConfig(FilterType.FILTER_LOOKUP).value = 1.0f
        // Renders the random stack, then hands the new config to every list adapter.
        activity.getFilterGlView().setFilterWithConfig(activity.getFilterConfig().getConfigString())
        activity.applyFilterToAll(activity.filterConfig)
    }

    /**
     * Copies config into the live config and hands it to every list adapter. A null config
     * changes nothing.
     */
    private fun applyFilterToAll(config: FilterConfig?) {
        if (config != null) {
            filterConfig.copyFrom(config)
            this.grainAdapter?.applyConfig(filterConfig)
            this.lookupAdapter?.applyConfig(filterConfig)
            this.lightLeakAdapter?.applyConfig(filterConfig)
            this.glitchAdapter?.applyConfig(filterConfig)
            this.gradientAdapter?.applyConfig(filterConfig)
            this.maskAdapter?.applyConfig(filterConfig)
            this.extraAdapter?.applyConfig(filterConfig)
        }

    }
    private fun filterTypeOf(activity: ImageHandleActivity): FilterType {
        return activity.currentFilterType
    }
    private fun filterConfigOf(activity: ImageHandleActivity): FilterConfig {
        return activity.filterConfig
    }
    /**
     * Resets the bar, then sets its range, default, step and current value from the adjust config
     * of the given type. If getAdjustConfig returns null, the bar is left as it was.
     */
    private fun updateSeekBar(bar: TwoLineSeekBar, filterType: FilterType) {
        val adjustConfig = filterConfig.getAdjustConfig(filterType)
        if (adjustConfig != null) {
            bar.reset()
            bar.setRange(
                    adjustConfig.minValue, adjustConfig.maxValue, adjustConfig.defaultValue, adjustConfig.stepValue)
            bar.setValue(adjustConfig.value)
        }

    }

    /**
     * Adjust containers call this to show or hide their value text through the same hint view the
     * seek bar uses.
     */
    override fun onTextStateChanged(text: String, show: Boolean) {
        if (show) {
            showHintText(text)
        } else {
            hideHintText()
        }
    }

    /**
     * A preset with a stored config is copied into the live config and rendered. Without one, the
     * current thumbnail is saved to a temp file. A new preset built from the current config is
     * then inserted at index 1, leaving index 0 in place.
     */
    override fun onPresetPicked(model: ImagePresetFilterModel) {
        val curGroupFilter = model.curGroupFilter
        if (curGroupFilter != null) {
            this.filterConfig.copyFrom(curGroupFilter)
            (findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView).setFilterWithConfig(filterConfig.getConfigString())
            return
        }
        val file = PhotoSaver.createTempFile(this, null)
        val activity = this
        PhotoSaver.saveToPath(this, this.sourceBitmap, file.absolutePath) { saved, uri -> onPresetImageSaved(activity, saved, uri) }
    }

    /**
     * The save finishes through a callback. The insert is moved to the UI thread because
     * RecyclerView adapters must be changed there.
     */
    private fun onPresetImageSaved(activity: ImageHandleActivity, saved: Boolean, uri: Uri) {
        activity.runOnUiThread { insertNewPreset(activity, uri) }
    }

    private fun insertNewPreset(activity: ImageHandleActivity, uri: Uri) {
        // The preset keeps the live config together with the path of the saved thumbnail.
        val model = CameraSettings.createPresetModel(activity, activity.filterConfig, uri.path)
        activity.presetAdapter?.insertItem(1, model)
    }

    /**
     * A long press opens a bottom dialog for the preset. Its tag, "BottomDialog", is the one both
     * buttons use to dismiss it.
     */
    override fun onPresetLongClick(model: ImagePresetFilterModel) {
        val activity = this
        DialogUtil.create(supportFragmentManager)
                .bindView { view -> bindPresetView(model, activity, view) }
                .layoutRes(R.layout.dialog_delete_preset)
                .dimAmount(0.5f)
                .tag("BottomDialog")
                .show()
    }

    /**
     * The preview is rendered through CacheManager with the preset's own config string. If any
     * lookup or call throws, the error is printed and the dialog stays open without button
     * listeners.
     */
    private fun bindPresetView(
        model: ImagePresetFilterModel,
        activity: ImageHandleActivity,
        view: View
    ) {
        try {
            val previewImage =
                view.findViewById<ImageView>(org.wysaid.library.R.id.imageView)
            val useButton =
                view.findViewById<TextView>(R.id.textview1)
            val cancelButton = view.findViewById<TextView>(R.id.textview2)
            CacheManager.instance().display(
                model.imagePath,
                model.curGroupFilter.getConfigString(), previewImage
            )
            useButton.setOnClickListener { view ->
                onPresetApplyClick(
                    activity,
                    model,
                    view
                )
            }
            cancelButton.setOnClickListener { view ->
                onDismissDialogClick(
                    activity,
                    view
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Calls CameraSettings.savePreset with the model, marks it selected in the list and closes the
     * dialog.
     */
    private fun onPresetApplyClick(
        activity: ImageHandleActivity,
        model: ImagePresetFilterModel,
        view: View
    ) {
        CameraSettings.savePreset(activity, model)
        activity.presetAdapter?.selectPreset(model)
        DialogUtil.dismiss(activity.supportFragmentManager, "BottomDialog")
    }

    private fun onDismissDialogClick(activity: ImageHandleActivity, view: View) {
        DialogUtil.dismiss(activity.supportFragmentManager, "BottomDialog")
    }

    /**
     * The blend view reads the GL view, the current type and the live config through these getters
     * on each call, so it always sees the present values.
     */
    private fun setupBlendDelegate() {
        (findViewCached(ViewIds.extrafunctionview) as BlendFilterExtraFunctionView).setDelegate(
            object : BlendFilterExtraFunctionView.BlendFilterDelegate {
            override fun getGlView(): GLSurfaceView {
                return this@ImageHandleActivity.getFilterGlView()
            }

            override fun getFilterType(): FilterType {
                return filterTypeOf(this@ImageHandleActivity)
            }

            override fun getFilterConfig(): FilterConfig {
                return filterConfigOf(this@ImageHandleActivity)
            }
        })
    }
    /**
     * The ad views are raised first and their visibilities are synced into both sets. That way,
     * applying a set cannot flip them. The chosen set is then applied, and a ChangeBounds
     * transition animates the panel moving.
     */
    private fun setPanelVisible(visible: Boolean) {
        (findViewCached(ViewIds.bannerAdContainer) as FrameLayout).bringToFront()
        (findViewCached(ViewIds.apppurchaseview) as AppPurchaseView).bringToFront()
        updateAdLayout()
        panelHidden = !visible
        val constraints = if (visible) this.visibleConstraints else this.hiddenConstraints
        constraints.applyTo(findViewCached(ViewIds.imageFilterLayout) as ConstraintLayout)
        val bounds = ChangeBounds()
        TransitionManager.go(Scene(findViewCached(ViewIds.imageFilterLayout) as ConstraintLayout), bounds)
    }

    /**
     * ConstraintSet.applyTo also sets each view's visibility. Without this sync, an old visibility
     * stored in a set would show or hide the ad views whenever the panel toggles.
     */
    private fun updateAdLayout() {
        visibleConstraints.setVisibility(R.id.apppurchaseview, (findViewCached(ViewIds.apppurchaseview) as AppPurchaseView).getVisibility())
        hiddenConstraints.setVisibility(R.id.apppurchaseview, (findViewCached(ViewIds.apppurchaseview) as AppPurchaseView).getVisibility())
        visibleConstraints.setVisibility(R.id.bannerAdContainer, (findViewCached(ViewIds.bannerAdContainer) as FrameLayout).getVisibility())
        hiddenConstraints.setVisibility(R.id.bannerAdContainer, (findViewCached(ViewIds.bannerAdContainer) as FrameLayout).getVisibility())
    }


    private fun hideHintText() {
        ViewAnimator.hide(findViewCached(ViewIds.hinttextview) as HelvaTextView)
    }

    private fun showHintText(text: String) {
        (findViewCached(ViewIds.hinttextview) as HelvaTextView).text = text
        ViewAnimator.show(findViewCached(ViewIds.hinttextview) as HelvaTextView)
    }

    // Shows the hint briefly; it fades out once the last pending hint has expired.
    private fun showHint(text: String) {
        this.hintCounter++
        (findViewCached(ViewIds.hinttextview) as HelvaTextView).text = text
        (findViewCached(ViewIds.hinttextview) as HelvaTextView).visibility = View.VISIBLE
        (findViewCached(ViewIds.hinttextview) as HelvaTextView).bringToFront()
        val handler = Handler()
        val activity = this
        handler.postDelayed({ hideHintAfterDelay(activity) }, 1500)
    }

    /**
     * The lock icon's visibility is what exportImage checks before saving. The purchase view is
     * shown or hidden 200 ms later on the main looper.
     */
    private fun updatePurchaseState(str: String) {
        val lockActive = FilterLockUtil.isLockActive()
        if (lockActive) {
            if (str.isEmpty()) {
                FilterLockUtil.getNearStrList()
            }
            (findViewCached(ViewIds.lockimageview) as ImageView).visibility = View.VISIBLE
            val handler = Handler()
            val activity = this
            handler.postDelayed(Runnable { showPurchaseView(activity) }, 200)
        } else {
            (findViewCached(ViewIds.lockimageview) as ImageView).visibility = View.GONE
            val handler = Handler()
            val activity = this
            handler.postDelayed(Runnable { hidePurchaseView(activity) }, 200)
        }
    }

    /**
     * Tabs are handled one after another. The pressed tab shows its list and, for the effect tabs,
     * sets currentFilterType. Every other tab is deselected and its list hidden. The frame and
     * shape tabs leave the type unchanged. The pressed button is marked selected last.
     */
    private fun onTabSelected(button: AnimateButton) {
        if (button == findViewCached(ViewIds.filterbarbutton) as AnimateButton) {
            this.currentFilterType = FilterType.FILTER_LOOKUP
            ViewAnimator.show(findViewCached(ViewIds.lookupRecyclerView) as RecyclerView)
        } else {
            (findViewCached(ViewIds.filterbarbutton) as AnimateButton).setSelected(false)
            ViewAnimator.hide(findViewCached(ViewIds.lookupRecyclerView) as RecyclerView)
        }
        if (button == findViewCached(ViewIds.gradientTabButton) as AnimateButton) {
            this.currentFilterType = FilterType.Gradient
            ViewAnimator.show(findViewCached(ViewIds.gradientRecyclerView) as RecyclerView)
        } else {
            (findViewCached(ViewIds.gradientTabButton) as AnimateButton).setSelected(false)
            ViewAnimator.hide(findViewCached(ViewIds.gradientRecyclerView) as RecyclerView)
        }
        if (button == findViewCached(ViewIds.lightLeakTabButton) as AnimateButton) {
            this.currentFilterType = FilterType.LightLeak
            ViewAnimator.show(findViewCached(ViewIds.lightLeakRecyclerView) as RecyclerView)
        } else {
            (findViewCached(ViewIds.lightLeakTabButton) as AnimateButton).setSelected(false)
            ViewAnimator.hide(findViewCached(ViewIds.lightLeakRecyclerView) as RecyclerView)
        }
        if (button == findViewCached(ViewIds.grainTabButton) as AnimateButton) {
            this.currentFilterType = FilterType.Grain
            ViewAnimator.show(findViewCached(ViewIds.grainRecyclerView) as RecyclerView)
        } else {
            (findViewCached(ViewIds.grainTabButton) as AnimateButton).setSelected(false)
            ViewAnimator.hide(findViewCached(ViewIds.grainRecyclerView) as RecyclerView)
        }
        if (button == findViewCached(ViewIds.glitchTabButton) as AnimateButton) {
            this.currentFilterType = FilterType.GLITCH
            ViewAnimator.show(findViewCached(ViewIds.glitchRecyclerView) as RecyclerView)
        } else {
            (findViewCached(ViewIds.glitchTabButton) as AnimateButton).setSelected(false)
            ViewAnimator.hide(findViewCached(ViewIds.glitchRecyclerView) as RecyclerView)
        }
        if (button == findViewCached(ViewIds.maskTabButton) as AnimateButton) {
            this.currentFilterType = FilterType.MASKILTER
            ViewAnimator.show(findViewCached(ViewIds.maskRecyclerView) as RecyclerView)
        } else {
            (findViewCached(ViewIds.maskTabButton) as AnimateButton).setSelected(false)
            ViewAnimator.hide(findViewCached(ViewIds.maskRecyclerView) as RecyclerView)
        }
        if (button == findViewCached(ViewIds.frameTabButton) as AnimateButton) {
            ViewAnimator.show(findViewCached(ViewIds.frameContainer) as FrameLayout)
        } else {
            (findViewCached(ViewIds.frameTabButton) as AnimateButton).setSelected(false)
            ViewAnimator.hide(findViewCached(ViewIds.frameContainer) as FrameLayout)
        }
        if (button == findViewCached(ViewIds.shapeTabButton) as AnimateButton) {
            ViewAnimator.show(findViewCached(ViewIds.groupRecyclerView) as RecyclerView)
        } else {
            (findViewCached(ViewIds.shapeTabButton) as AnimateButton).setSelected(false)
            ViewAnimator.hide(findViewCached(ViewIds.groupRecyclerView) as RecyclerView)
        }
        button.setSelected(true)
    }

    /**
     * Stores the type, resets the list container's vertical offset and shows only the panels that
     * match the type. For example, VIGNETTE leaves the vignette container visible and hides every
     * other one.
     */
    private fun updateFilterUi(filterType: FilterType) {
        this.currentFilterType = filterType
        (findViewCached(ViewIds.filterlistviewcontainer) as FrameLayout).setTranslationY(0f)
        // These five effect types show the blend view with the current item's title. The !! throws
        // if no item has been picked yet.
        if (filterType === FilterType.LightLeak || filterType === FilterType.Grain || filterType === FilterType.ThreeD_Effect || filterType === FilterType.Gradient || filterType === FilterType.MASKILTER) {
            (findViewCached(ViewIds.extrafunctionview) as BlendFilterExtraFunctionView).setVisibility(View.VISIBLE)
            (findViewCached(ViewIds.extrafunctionview) as BlendFilterExtraFunctionView).bindFilterName(this.currentFilterInfo!!.title)
        } else {
            (findViewCached(ViewIds.extrafunctionview) as BlendFilterExtraFunctionView).setVisibility(View.GONE)
        }
        // The normal container covers seven types, including FILTER_LOOKUP, and is told which type
        // to edit.
        if (filterType === FilterType.EXPOSURE || filterType === FilterType.BRIGHTNESS || filterType === FilterType.HUE || filterType === FilterType.BLUR || filterType === FilterType.SHARPEN || filterType === FilterType.CONTRAST || filterType === FilterType.FILTER_LOOKUP) {
            (findViewCached(ViewIds.adjustnormolfilterview1) as AdjustNormalFilterContainerView).setVisibility(View.VISIBLE)
            (findViewCached(ViewIds.adjustnormolfilterview1) as AdjustNormalFilterContainerView).setCurrentFilterInfo(filterType)
        } else {
            (findViewCached(ViewIds.adjustnormolfilterview1) as AdjustNormalFilterContainerView).setVisibility(View.GONE)
        }
        if (filterType === FilterType.VIGNETTE) {
            (findViewCached(ViewIds.adjustVignetteview) as AdjustVignetteFilterContainerView).setVisibility(View.VISIBLE)
            (findViewCached(ViewIds.adjustVignetteview) as AdjustVignetteFilterContainerView).refreshItems()
        } else {
            (findViewCached(ViewIds.adjustVignetteview) as AdjustVignetteFilterContainerView).setVisibility(View.GONE)
        }
        if (filterType === FilterType.COLORLEVEL) {
            (findViewCached(ViewIds.adjustcolorlevelgammaillterview) as AdjustColorlevelGammaFilterContainerView).setVisibility(View.VISIBLE)
            (findViewCached(ViewIds.adjustcolorlevelgammaillterview) as AdjustColorlevelGammaFilterContainerView).refreshItems()
        } else {
            (findViewCached(ViewIds.adjustcolorlevelgammaillterview) as AdjustColorlevelGammaFilterContainerView).setVisibility(View.GONE)
        }
        if (filterType === FilterType.COLORBALANCE) {
            (findViewCached(ViewIds.adjustcolorbalancefilttercontainerview) as AdjustColorBalanceFilterContainerView).setVisibility(View.VISIBLE)
            (findViewCached(ViewIds.adjustcolorbalancefilttercontainerview) as AdjustColorBalanceFilterContainerView).refreshItems()
        } else {
            (findViewCached(ViewIds.adjustcolorbalancefilttercontainerview) as AdjustColorBalanceFilterContainerView).setVisibility(View.GONE)
        }
        if (filterType === FilterType.WHITEBALNACE) {
            (findViewCached(ViewIds.adjustWhitebalanceview) as AdjustWhitebalanceFilterContainerView).setVisibility(View.VISIBLE)
            (findViewCached(ViewIds.adjustWhitebalanceview) as AdjustWhitebalanceFilterContainerView).refreshItems()
        } else {
            (findViewCached(ViewIds.adjustWhitebalanceview) as AdjustWhitebalanceFilterContainerView).setVisibility(View.GONE)
        }
        if (filterType === FilterType.COLORLEVEL) {
            (findViewCached(ViewIds.adjustcolorlevelgammaillterview) as AdjustColorlevelGammaFilterContainerView).setVisibility(View.VISIBLE)
            (findViewCached(ViewIds.adjustcolorlevelgammaillterview) as AdjustColorlevelGammaFilterContainerView).refreshItems()
        } else {
            (findViewCached(ViewIds.adjustcolorlevelgammaillterview) as AdjustColorlevelGammaFilterContainerView).setVisibility(View.GONE)
        }
        if (filterType === FilterType.COLORM) {
            (findViewCached(ViewIds.adjustcolormulfilttercontainerview) as AdjustColorMulFilterContainerView).setVisibility(View.VISIBLE)
            (findViewCached(ViewIds.adjustcolormulfilttercontainerview) as AdjustColorMulFilterContainerView).refreshItems()
        } else {
            (findViewCached(ViewIds.adjustcolormulfilttercontainerview) as AdjustColorMulFilterContainerView).setVisibility(View.GONE)
        }
        if (filterType === FilterType.HSL) {
            (findViewCached(ViewIds.adjustHSLfilterview) as AdjustHSLFilterContainerView).setVisibility(View.VISIBLE)
            (findViewCached(ViewIds.adjustHSLfilterview) as AdjustHSLFilterContainerView).refreshItems()
        } else {
            (findViewCached(ViewIds.adjustHSLfilterview) as AdjustHSLFilterContainerView).setVisibility(View.GONE)
        }
        if (filterType === FilterType.HSV) {
            (findViewCached(ViewIds.adjustHSVfilterview) as AdjustHSVFilterContainerView).setVisibility(View.VISIBLE)
            (findViewCached(ViewIds.adjustHSVfilterview) as AdjustHSVFilterContainerView).refreshItems()
        } else {
            (findViewCached(ViewIds.adjustHSVfilterview) as AdjustHSVFilterContainerView).setVisibility(View.GONE)
        }
        if (filterType === FilterType.Shadowhighlight) {
            (findViewCached(ViewIds.adjustShadowHighlightlterview) as AdjustShadowHighlightFilterContainerView).setVisibility(View.VISIBLE)
            (findViewCached(ViewIds.adjustShadowHighlightlterview) as AdjustShadowHighlightFilterContainerView).refreshItems()
        } else {
            (findViewCached(ViewIds.adjustShadowHighlightlterview) as AdjustShadowHighlightFilterContainerView).setVisibility(View.GONE)
        }
        if (filterType === FilterType.HAZE) {
            (findViewCached(ViewIds.adjustHazeview) as AdjustHazeFilterContainerView).setVisibility(View.VISIBLE)
            (findViewCached(ViewIds.adjustHazeview) as AdjustHazeFilterContainerView).refreshItems()
        } else {
            (findViewCached(ViewIds.adjustHazeview) as AdjustHazeFilterContainerView).setVisibility(View.GONE)
        }
    }

    /**
     * Both constraint sets are marked visible, so a later panel toggle keeps the purchase view on
     * screen. When the purchase completes, every lock is restored.
     */
    private fun showPurchaseView(activity: ImageHandleActivity) {
        activity.visibleConstraints.setVisibility(R.id.apppurchaseview, View.VISIBLE)
        activity.hiddenConstraints.setVisibility(R.id.apppurchaseview, View.VISIBLE)
        (activity.findViewCached(ViewIds.apppurchaseview) as AppPurchaseView).show(FilterLockUtil.purchaseItems()) { str -> onPurchaseDone(activity, str) }
    }

    private fun onPurchaseDone(activity: ImageHandleActivity, str: String) {
        activity.restoreAllLock()
    }
    /**
     * Both sets are marked gone before the view hides, so a later panel toggle cannot bring it
     * back.
     */
    private fun hidePurchaseView(activity: ImageHandleActivity) {
        activity.visibleConstraints.setVisibility(R.id.apppurchaseview, View.GONE)
        activity.hiddenConstraints.setVisibility(R.id.apppurchaseview, View.GONE)
        (activity.findViewCached(ViewIds.apppurchaseview) as AppPurchaseView).hide()
    }

    /**
     * Decoding can be slow, so it runs on a new thread. The result comes back through
     * runOnUiThread.
     */
    private fun startImageLoad() {
        val activity = this
        Thread { loadImageInBackground(activity) }.start()
    }

    /**
     * This runs on a worker thread. The bitmap falls back to ImageHolder.bitmap when there is no
     * input URI or loading returns null. The activity finishes only if that fallback is itself
     * null.
     */
    private fun loadImageInBackground(activity: ImageHandleActivity) {
        var bitmap: Bitmap? = ImageHolder.bitmap
        if (activity.inputUri != null) {
            // Asks for an ARGB_8888 decode at the size CameraSettings.sizeOf gives for this
            // activity.
            val loaded = BitmapLoader.load(activity, activity.inputUri.toString(), DecodeFormat.PREFER_ARGB_8888, CameraSettings.sizeOf(activity))
            if (loaded != null) {
                bitmap = loaded
            }
        }
        if (bitmap == null) {
            activity.finish()
        } else {
            activity.runOnUiThread { applyLoadedImage(activity, bitmap as Bitmap) }
        }
    }

    /**
     * The plain ImageView keeps the unfiltered photo for the press-to-compare view, and the GL
     * view renders it with the live config.
     */
    private fun applyLoadedImage(activity: ImageHandleActivity, bitmap: Bitmap) {
        // The holder follows the photo shown, so onResume does not swap in an older capture.
        ImageHolder.bitmap = bitmap
        (activity.findViewCached(ViewIds.imageview1) as ImageView).setImageBitmap(bitmap)
        (activity.findViewCached(ViewIds.imageview1) as ImageView).setScaleType(ImageView.ScaleType.FIT_CENTER)
        (activity.findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView).setImageBitmap(bitmap)
        (activity.findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView).setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FILL)
        (activity.findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView).setFilterWithConfig(activity.filterConfig.getConfigString())
        // The bitmap's own width and height become the image box's ratio. For example, 4000x3000
        // gives "4000:3000". Both sets receive the ratio, and the set in use is applied again at
        // once.
        val ratio = "${bitmap.getWidth()}:${bitmap.getHeight()}"
        activity.visibleConstraints.setDimensionRatio(R.id.filterviewcontainer, ratio)
        activity.hiddenConstraints.setDimensionRatio(R.id.filterviewcontainer, ratio)
        (if (activity.panelHidden) activity.hiddenConstraints else activity.visibleConstraints).applyTo(activity.findViewCached(ViewIds.imageFilterLayout) as ConstraintLayout)
        if ((activity.findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView).getVisibility() != View.VISIBLE) {
            (activity.findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView).setVisibility(View.VISIBLE)
        }
        // Thumbnails are built only on the first call. A cropped photo applied later keeps the
        // earlier previews.
        if (activity.firstLoad) {
            activity.firstLoad = false
            activity.buildThumbnails(bitmap)
        }
    }

    /**
     * applyLoadedImage calls this on the UI thread, so runOnUiThread runs the thumbnail work at
     * once.
     */
    private fun buildThumbnails(bitmap: Bitmap) {
        val activity = this
        runOnUiThread { applyThumbnail(bitmap, activity) }
    }

    /**
     * One side is set to 200 and the other is kept in proportion with integer division. 4000x3000
     * gives height=200, width=266; 3000x4000 gives height=266, width=200; a square gives 200 and
     * 200. A zero side throws and is caught below.
     */
    private fun applyThumbnail(bitmap: Bitmap, activity: ImageHandleActivity) {
        try {
            var height = 200
            var width = bitmap.getWidth() * 200 / bitmap.getHeight()
            if (bitmap.getWidth() < bitmap.getHeight()) {
                height = bitmap.getHeight() * 200 / bitmap.getWidth()
                width = 200
            }
            val scaled: Bitmap = BitmapScaler.scale(bitmap, false, height, width)
            // The thumbnail becomes sourceBitmap, the 3D list's preview and, below, the lookup
            // list's preview.
            activity.sourceBitmap = scaled
            activity.glitchAdapter?.setPreviewBitmap(scaled)
            activity.glitchAdapter?.notifyDataSetChanged()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // This block runs even if scaling failed. In that case the lookup list gets the earlier
        // sourceBitmap, or null.
        try {
            activity.lookupAdapter?.setPreviewBitmap(activity.sourceBitmap)
            activity.lookupAdapter?.notifyDataSetChanged()
        } catch (e2: Throwable) {
            e2.printStackTrace()
        }
    }

    /**
     * While the lock icon shows, export stops with a toast. Otherwise a progress dialog opens, the
     * GL view renders the result bitmap, and the chain below saves it and opens sharing.
     */
    private fun exportImage() {
        if ((findViewCached(ViewIds.lockimageview) as ImageView).visibility == View.VISIBLE) {
            Toast.makeText(this, this.resources.getString(R.string.please_unlock_all), Toast.LENGTH_SHORT).show()
            return
        }
        showProgressDialog("")
        val activity = this
        (findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView).getResultBitmap { bitmap -> onResultBitmap(activity, bitmap) }
    }

    /**
     * The result comes back through a callback. The save is started from the UI thread.
     */
    private fun onResultBitmap(activity: ImageHandleActivity, bitmap: Bitmap) {
        activity.runOnUiThread { saveBitmapAndShare(activity, bitmap) }
    }

    private fun saveBitmapAndShare(activity: ImageHandleActivity, bitmap: Bitmap) {
        PhotoSaver.save(activity, bitmap, true, null) { saved, uri -> onShareSaved(activity, saved, uri) }
    }

    /**
     * After saving, the share screen opens on the UI thread and the progress dialog shown by
     * exportImage is closed.
     */
    private fun onShareSaved(activity: ImageHandleActivity, saved: Boolean, uri: Uri) {
        activity.runOnUiThread { openShare(activity, uri) }
    }

    private fun openShare(activity: ImageHandleActivity, uri: Uri) {
        PhotoShareActivity.launchWithImage(activity, uri)
        activity.dismissProgress()
    }

    /**
     * Used by the adjust containers, the blend delegate and randomizeFilters to re-render after
     * changing the config.
     */
    override fun getFilterGlView(): ImageGLSurfaceView {
        return findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView
    }
    /**
     * This screen edits a still image and has no camera view.
     */
    override fun getCameraView(): CameraGLSurfaceViewWithFrameRender? {
        return null
    }

    private val requestCode = 1234

    private fun setStrengthFrom(activity: ImageHandleActivity, f: Float) {
        activity.seekValue = f
    }
    private fun showHintFromSeek(activity: ImageHandleActivity, s: String) {
        activity.showHintText(s)
    }

    private fun hideHintOnSeek(activity: ImageHandleActivity) {
        activity.hideHintText()
    }

    private fun startImageLoadFromView(activity: ImageHandleActivity) {
        activity.startImageLoad()
    }
    /**
     * The last pending timer stops any running animation and fades the hint out over 400 ms.
     * Earlier timers only lower the count.
     */
    private fun hideHintAfterDelay(activity: ImageHandleActivity) {
        activity.hintCounter--
        if (activity.hintCounter == 0) {
            (activity.findViewCached(ViewIds.hinttextview) as HelvaTextView).clearAnimation()
            ViewAnimator.fadeOut(activity.findViewCached(ViewIds.hinttextview) as HelvaTextView, 400)
        }
    }
    private fun onMaskTabClick(activity: ImageHandleActivity, view: View) {
        activity.onTabSelected(view as AnimateButton)
    }

    private fun onShapeTabClick(activity: ImageHandleActivity, view: View) {
        activity.onTabSelected(view as AnimateButton)
    }

    // While pressed the original image is shown; on release the filtered view comes back on top.
    private fun onImageTouch(activity: ImageHandleActivity, view: View, event: MotionEvent?): Boolean {
        // A move leaves the stacking order alone. Any other action, or a null event, brings back the
        // GL view and the bars above it. Returning true keeps the rest of the gesture coming to this
        // listener.
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            (activity.findViewCached(ViewIds.imageview1) as ImageView).bringToFront()
        } else if (!(event != null && event.action == MotionEvent.ACTION_MOVE)) {
            (activity.findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView).setVisibility(View.VISIBLE)
            (activity.findViewCached(ViewIds.imageFilterGlView) as ImageGLSurfaceView).bringToFront()
            (activity.findViewCached(ViewIds.topBarContainer) as FrameLayout).bringToFront()
            (activity.findViewCached(ViewIds.apppurchaseview) as AppPurchaseView).bringToFront()
        }
        return true
    }

    private fun onFrameTabClick(activity: ImageHandleActivity, view: View) {
        activity.onTabSelected(view as AnimateButton)
    }
    /**
     * Only applies the hidden set. The panel comes back through setPanelVisible(true) when an item
     * is picked.
     */
    private fun onPanelHideClick(activity: ImageHandleActivity, view: View) {
        activity.setPanelVisible(false)
    }

    /**
     * The crop screen edits ImageHolder.bitmap, so the photo shown here goes there first.
     */
    private fun onCropClick(activity: ImageHandleActivity, view: View) {
        ImageHolder.bitmap = activity.shownBitmap ?: ImageHolder.bitmap
        // The crop screen gets no extras. It works on ImageHolder.bitmap, and onResume shows the
        // result when the activity comes back.
        activity.startIntent(Intent(activity, ImageCropActivity::class.java))
    }
    /**
     * Export starts only after the permission request reports a grant. A denial does nothing.
     */
    private fun onSaveClick(activity: ImageHandleActivity, view: View) {
        PermissionHelper.requestPermission(activity) { granted -> onSaveAllowed(activity, granted) }
    }

    private fun onSaveAllowed(activity: ImageHandleActivity, granted: Boolean) {
        if (granted) {
            activity.exportImage()
        }
    }

    /**
     * Closes the screen. onPause and onDestroy then release the helper.
     */
    private fun onCloseClick(activity: ImageHandleActivity, view: View) {
        activity.finish()
    }

    private fun onFilterBarTabClick(activity: ImageHandleActivity, view: View) {
        activity.onTabSelected(view as AnimateButton)
    }

    private fun onGradientTabClick(activity: ImageHandleActivity, view: View) {
        activity.onTabSelected(view as AnimateButton)
    }

    private fun onLightLeakTabClick(activity: ImageHandleActivity, view: View) {
        activity.onTabSelected(view as AnimateButton)
    }

    private fun onGrainTabClick(activity: ImageHandleActivity, view: View) {
        activity.onTabSelected(view as AnimateButton)
    }

    private fun onGlitchTabClick(activity: ImageHandleActivity, view: View) {
        activity.onTabSelected(view as AnimateButton)
    }
    /**
     * Only views that were found are cached, so a missing id is looked up again on every call.
     * Callers cast the result with as, so a null result throws at the cast.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
