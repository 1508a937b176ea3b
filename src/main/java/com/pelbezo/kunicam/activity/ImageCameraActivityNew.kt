/*
 * Runs the live filter camera screen: a GL preview with stacked effects (lookup, light leak,
 * grain, 3D, gradient, mask, colour blend), a tab panel of filter lists, timer, flash, grid and a
 * 3:4 or square frame. Every filter pick, type switch and slider move edits the shared
 * filterConfig and then pushes its full config string to the preview view. Layout states are
 * ConstraintSets built once after the first layout pass, and selectTab and updateAspectRatioLayout
 * switch between them. A capture goes from startCaptureCountdown to capturePhoto to
 * onPictureTaken. That path can auto-save a filtered copy on a worker thread and hands the raw
 * bitmap plus a copied config to ImageHandleActivity. onPause stops the camera and cancels any
 * countdown, and onResume restarts both.
 */
package com.pelbezo.kunicam.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.hardware.Camera
import android.os.Bundle
import android.os.CountDownTimer
import android.transition.TransitionManager
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.zaltevan.activity.activity.SinglePhotoSelectorActivity
import com.zaltevan.activity.commonview.NormalTwoLineSeekBar
import com.filter.image.camera.film.polaroid.fuji.R
import com.pelbezo.kunicam.view.AnimateButton

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import org.wysaid.camera.CameraInstance
import org.wysaid.nativePort.CGENativeLibrary
import org.wysaid.view.CameraGLSurfaceViewWithFrameRender

import unnamed.AppLog
import unnamed.BaseFilterInfo
import unnamed.ButtonTintHelper
import unnamed.CameraSettings
import unnamed.ColorBlendFilterInfo
import unnamed.CrashReporter
import unnamed.DisplayUtils
import unnamed.DustFilterInfo
import unnamed.FilterAdapter
import unnamed.FilterConfig
import unnamed.FilterLockUtil
import unnamed.FilterRepository
import unnamed.FilterSelectListener
import unnamed.FilterType
import unnamed.GradientFilterInfo
import unnamed.ImageFilterInfo
import unnamed.ImageHolder
import unnamed.LightLeakFilterInfo
import unnamed.LockType
import unnamed.LookupFilterInfo
import unnamed.MaskFilterInfo
import unnamed.PermissionHelper
import unnamed.PermissionTipHelper
import unnamed.PhotoSaver
import unnamed.ThreeDFilterInfo
import unnamed.ViewAnimator
import unnamed.ViewIds
import unnamed.ViewPropertyAnimatorHelper

import upink.camera.com.adslib.purchase.AppPurchaseView
import upink.camera.com.commonlib.CenterLinearManager
import upink.camera.com.commonlib.TwoLineSeekBar
import upink.camera.com.commonlib.gridview.GridLines
import upink.camera.com.commonlib.view.AnimationImageView
import upink.camera.com.commonlib.view.HelvaTextView
import upink.camera.com.commonlib.view.TypeBtnRecylerView

/**
 * Implements FilterSelectListener, so every filter adapter set up below reports its picks to
 * onFilterItemSelected and can call toggleSeekBarVisibility on this activity.
 */
class ImageCameraActivityNew : AppBaseActivity(), FilterSelectListener {

    // UI Adapters
    private var lookupAdapter: FilterAdapter? = null
    /**
     * Each of the six adapters is created in its own setup method during onCreate and gets this
     * activity as listener. The fields are null until then.
     */
    private var lightLeakAdapter: FilterAdapter? = null
    private var grainAdapter: FilterAdapter? = null
    private var threeDAdapter: FilterAdapter? = null
    private var maskAdapter: FilterAdapter? = null
    private var gradientAdapter: FilterAdapter? = null
    
    /**
     * Flipped only by onFlashButtonClick. updateFlashMode maps it to FLASH_MODE_ON or
     * FLASH_MODE_OFF and swaps the icon. It starts false, so onCreate puts the camera in flash-off
     * mode.
     */
    private var flashEnabled = false
    /**
     * Decoded in onCreate before setupThreeDTab runs, because that method hands it to the 3D
     * adapter. Calling the setup earlier would pass the initial null.
     */
    private var previewBitmap: Bitmap? = null
    /**
     * Only cycleTimerSeconds changes it. startCaptureCountdown turns it into milliseconds, so 10
     * becomes a 10000 ms countdown and 0 means capture at once.
     */
    private var timerSeconds = 0 // 0: off, 3: 3s, 10: 10s
    /** The countdown running toward a capture: onPause cancels it and onResume starts it again. */
    private var captureTimer: CountDownTimer? = null
    
    // Tab Selection State
    private var selectedTabView: View? = null
    /**
     * Shared effect state for the preview, for auto-saving and for the copy handed to the edit
     * screen. Unlike the other fields it is public, and the companion handlers reach it through
     * the activity parameter.
     */
    var filterConfig = FilterConfig()
    /**
     * The last item picked in any list. applyFilterInfo branches on its concrete type, and the
     * initial plain BaseFilterInfo matches no branch, so nothing is applied before the first pick.
     */
    private var currentFilterInfo: BaseFilterInfo = BaseFilterInfo()
    /**
     * The effect the seek bar controls. selectTab sets it when a tab opens, and
     * restoreSeekBarValue and the seek listener read it. It starts as lookup, matching the tab
     * opened after layout.
     */
    private var currentFilterType = FilterType.FILTER_LOOKUP
    /**
     * Written by onSeekChanged with the latest slider value.
     */
    private var seekValue: Float = 1.0f
    /**
     * Only 0.75f and 1.0f are ever assigned, so the exact float comparisons in toggleAspectRatio,
     * setTabPanelVisible and updateAspectRatioLayout always see one of the two.
     */
    private var aspectRatio = 0.75f // 3:4

    // Aspect Ratio Constraint Sets 宽高比约束集
    private val baseConstraintSet = ConstraintSet()
    /**
     * All four sets are filled by setupConstraintSets, which needs the measured container height.
     * None of them may be applied before the post() in onCreate has run, or an empty set would be
     * applied.
     */
    private val bottomConstraintSet = ConstraintSet()
    private val fullConstraintSet = ConstraintSet()
    private val collapsedConstraintSet = ConstraintSet()

    /**
     * The grain tab uses the plain filterlistview, filled with dust filters. A pick arrives as
     * DustFilterInfo and goes to filterConfig.setDust.
     */
    private fun setupGrainListAdapter() {
        val layoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(ViewIds.filterlistview).setLayoutManager(layoutManager)

        grainAdapter = FilterAdapter(FilterRepository.buildDustFilters(), true)
        findViewById<RecyclerView>(ViewIds.filterlistview).setAdapter(grainAdapter)
        grainAdapter?.setListener(this)
    }

    /**
     * Fills the lookup tab's list. A pick arrives as LookupFilterInfo and resets the lookup
     * strength to 1.0 in applyFilterInfo.
     */
    private fun setupLookupListAdapter() {
        val layoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(ViewIds.lookupfilterlistview).setLayoutManager(layoutManager)

        lookupAdapter = FilterAdapter(FilterRepository.buildLookupFilters(), true)
        findViewById<RecyclerView>(ViewIds.lookupfilterlistview).setAdapter(lookupAdapter)
        lookupAdapter?.setListener(this)
    }

    /**
     * Only the change callback does anything. Each move stores the value and calls
     * applyOpacityCamera for the current effect type against the preview view, so the effect
     * updates while dragging rather than on release.
     */
    private fun setupSeekBar() {

        val seekBar = findViewById<NormalTwoLineSeekBar>(ViewIds.seekbar)
        seekBar.setOnSeekChangeListener(object : TwoLineSeekBar.OnSeekChangeListener {
            override fun onSeekStarted() {
            }

            override fun onSeekChanged(newValue: Float, percent: Float) {
                seekValue = newValue
                filterConfig.applyOpacityCamera(
                    newValue,
                    currentFilterType,
                    findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view)
                )
            }

            override fun onSeekStopped(value: Float, percent: Float) {
            }
        })
    }

    /**
     * Builds the four layout states from the XML constraints, then adapts them to the screen. In
     * the example below the space left under a 3:4 preview is 560 px against a 600 px reserve, so
     * the list is re-anchored. Must run after layout, since it reads the container height.
     */
    private fun setupConstraintSets() {


        // 记录 xml 定义的约束条件
        bottomConstraintSet.clone(findViewById<ConstraintLayout>(ViewIds.parentcontainer))

        // 保存当前初始状态（xml定义的基本状态）
        baseConstraintSet.clone(findViewById<ConstraintLayout>(ViewIds.parentcontainer))

        // For example, 200 dp at a density of 3 is 600 px.
        val reservedHeight = DisplayUtils.dpToPx(this, 200f)//点击filter栏位目标预留出来的高度
        val width = DisplayUtils.getDisplayMetrics(this).widthPixels//获得屏幕的像素

        // Leftover height below a 3:4 preview, in integer pixels. For example, a 2000 px tall
        // container on a 1080 px wide screen gives 2000 - 1080 * 4 / 3 = 2000 - 1440 = 560. This
        // needs the measured height, so the method runs from the post() in onCreate; before layout
        // the height is 0 and spareHeight would always be negative.
        val spareHeight = findViewById<ConstraintLayout>(ViewIds.parentcontainer).height - width * 4 / 3 //预览布局的多余高度

        // When the leftover space is smaller than the reserve (560 < 600 in the example), the
        // list's top constraint is dropped and its bottom is pinned to the top of
        // bottombgcontainer in both base sets, so the list sits directly above the bottom bar.
        if (spareHeight < reservedHeight) {
            baseConstraintSet.clear(R.id.listcontainerview, ConstraintSet.TOP)
            baseConstraintSet.connect(
                R.id.listcontainerview, ConstraintSet.BOTTOM,
                R.id.bottombgcontainer, ConstraintSet.TOP, 0
            )

            bottomConstraintSet.clear(R.id.listcontainerview, ConstraintSet.TOP)
            bottomConstraintSet.connect(
                R.id.listcontainerview, ConstraintSet.BOTTOM,
                R.id.bottombgcontainer, ConstraintSet.TOP, 0
            )
        }

        // Only the square family gets the 1:1 ratio on tempContainer and loses topbgview's bottom
        // constraint. bottomConstraintSet keeps the XML values apart from the list anchoring
        // above.
        baseConstraintSet.setDimensionRatio(R.id.tempContainer, "1:1")
        baseConstraintSet.clear(R.id.topbgview, ConstraintSet.BOTTOM)

        // 保存其他需要用到的布局的现有参数占位下
        fullConstraintSet.clone(baseConstraintSet)
        // fullConstraintSet is the square layout with the filter list shown.
        // collapsedConstraintSet below is the 3:4 layout with the list shown. baseConstraintSet
        // and bottomConstraintSet are the matching states with the panel closed.
        fullConstraintSet.setVisibility(R.id.listcontainerview, ConstraintSet.VISIBLE)

        // Cloned after all edits above, so the open 3:4 state carries the same list anchoring as
        // its closed counterpart.
        collapsedConstraintSet.clone(bottomConstraintSet)
        collapsedConstraintSet.setVisibility(R.id.listcontainerview, ConstraintSet.VISIBLE)
    }

    /**
     * Overrides the listener method. Before showing the bar, restoreSeekBarValue loads the range
     * and stored value of currentFilterType, so the slider shows the open tab's setting instead of
     * whatever it last held.
     */
    override fun toggleSeekBarVisibility() {
        val seekBar = findViewById<NormalTwoLineSeekBar>(ViewIds.seekbar)
        if (seekBar.getVisibility() == View.VISIBLE) {
            ViewAnimator.hide(seekBar)

        } else {
            restoreSeekBarValue()
            ViewAnimator.show(seekBar)
        }
    }

    /**
     * Mirrors the light leak tab: a list of gradient filters plus a type label. Clicking the label
     * cycles the gradient type through onGradientTypeClick. At setup the label shows the type name
     * in upper case.
     */
    private fun setupGradientTab() {
        val layoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<TypeBtnRecylerView>(ViewIds.gradienttypefilterlistview).recyclerView.setLayoutManager(layoutManager)

        gradientAdapter = FilterAdapter(FilterRepository.buildGradientFilters(), true)
        findViewById<TypeBtnRecylerView>(ViewIds.gradienttypefilterlistview).recyclerView.setAdapter(gradientAdapter)
        gradientAdapter?.setListener(this)
        findViewById<TypeBtnRecylerView>(ViewIds.gradienttypefilterlistview).typeNameView.setOnClickListener { v -> onGradientTypeClick(this, v) }
        findViewById<TypeBtnRecylerView>(ViewIds.gradienttypefilterlistview).typeNameView.setText(filterConfig.gradientTypeName.uppercase(Locale.getDefault()))
    }

    /**
     * A list of light leak filters plus a type label whose click calls onLightLeakTypeClick to
     * switch the light leak type in filterConfig.
     */
    private fun setupLightLeakTab() {
        val layoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<TypeBtnRecylerView>(ViewIds.lightleakfilterlistview).recyclerView.setLayoutManager(layoutManager)

        lightLeakAdapter = FilterAdapter(FilterRepository.buildLightLeakFilters(), true)
        findViewById<TypeBtnRecylerView>(ViewIds.lightleakfilterlistview).recyclerView.setAdapter(lightLeakAdapter)
        lightLeakAdapter?.setListener(this)
        findViewById<TypeBtnRecylerView>(ViewIds.lightleakfilterlistview).typeNameView.setOnClickListener { v -> onLightLeakTypeClick(this, v) }
        findViewById<TypeBtnRecylerView>(ViewIds.lightleakfilterlistview).typeNameView.setText(filterConfig.lightleakTypeName.uppercase(Locale.getDefault()))
    }

    /**
     * A list of mask filters plus a type label whose click calls onMaskTypeClick. The label text
     * and its listener are set before the list is built.
     */
    private fun setupMaskTab() {
        findViewById<TypeBtnRecylerView>(ViewIds.maskfilterlistview).typeNameView.setText(filterConfig.maskTypeName.uppercase(Locale.getDefault()))
        findViewById<TypeBtnRecylerView>(ViewIds.maskfilterlistview).typeNameView.setOnClickListener { v -> onMaskTypeClick(this, v) }

        val maskLayoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<TypeBtnRecylerView>(ViewIds.maskfilterlistview).recyclerView.setLayoutManager(maskLayoutManager)
        maskAdapter = FilterAdapter(FilterRepository.buildMaskFilters(), true)
        findViewById<TypeBtnRecylerView>(ViewIds.maskfilterlistview).recyclerView.setAdapter(maskAdapter)
        maskAdapter?.setListener(this)
    }

    /**
     * Unlike the other lists, this adapter is built with false as its second argument and receives
     * previewBitmap, which onCreate decodes before calling this.
     */
    private fun setupThreeDTab() {
        val threeDLayoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(ViewIds.threedfilterlistview).setLayoutManager(threeDLayoutManager)

        threeDAdapter = FilterAdapter(FilterRepository.buildThreeDFilters(), false)
        threeDAdapter?.setPreviewBitmap(previewBitmap)

        findViewById<RecyclerView>(ViewIds.threedfilterlistview).setAdapter(threeDAdapter)
        threeDAdapter?.setListener(this)
    }

    /**
     * Steps 0 → 3 → 10 → 0 and shows the matching icon. Any other value would match no branch and
     * stay unchanged, but only these three values are ever assigned.
     */
    private fun cycleTimerSeconds() {
        when (timerSeconds) {
            0 -> {
                timerSeconds = 3
                findViewById<ImageButton>(ViewIds.timer_button).setImageResource(R.drawable.timer_3)
            }

            3 -> {
                timerSeconds = 10
                findViewById<ImageButton>(ViewIds.timer_button).setImageResource(R.drawable.timer_10)
            }

            10 -> {
                timerSeconds = 0
                findViewById<ImageButton>(ViewIds.timer_button).setImageResource(R.drawable.timer_0)
            }
        }
    }

    /**
     * Flips between 0.75f and 1.0f. updateAspectRatioLayout then reconfigures the preview mode,
     * grid bounds, icons and constraint set for the new value.
     */
    private fun toggleAspectRatio() {
        if (aspectRatio == 0.75f) {
            aspectRatio = 1.0f
        } else {
            aspectRatio = 0.75f
        }
        updateAspectRatioLayout()
    }

    /**
     * Opens the single-photo picker, which is told to continue to ImageHandleActivity. This is
     * reached only from onPermissionResult with a granted result.
     */
    private fun openPhotoSelector() {
        SinglePhotoSelectorActivity.startSelector(this, ImageHandleActivity::class.java)
    }

    /**
     * Shows a fixed drawable on the gallery button, centre-cropped and faded in by Glide.
     */
    private fun loadPreviewThumbnail() {
        Glide.with(this).asBitmap().load(R.drawable.bitmap1).apply(RequestOptions.centerCropTransform())
            .transition(BitmapTransitionOptions.withCrossFade())
            .into(findViewById<ImageButton>(ViewIds.makeupfilter_button))
    }

    /**
     * Works as a toggle over six tabs. Tapping a closed tab makes it current, sets
     * currentFilterType, shows its list and opens the panel. Tapping the open tab again closes the
     * panel and leaves none current. For example, lookup then lookup closes the panel, and lookup
     * then grain keeps the panel open, hides the lookup list and shows the grain list.
     */
    private fun selectTab(view: View?) {
        // A null view closes the panel. The code then falls through, clears every selected flag
        // and hides every list, since null matches no button.
        if (view == null) {
            selectedTabView = null
            setTabPanelVisible(false)
        }
        // All six flags are cleared first, and only a tab that ends up open sets its own flag back
        // to true. Tapping the open tab therefore leaves no button selected.
        findViewById<View>(ViewIds.mask_button).setSelected(false)
        findViewById<View>(ViewIds.grain_button).setSelected(false)
        findViewById<View>(ViewIds.lookup_button).setSelected(false)
        findViewById<View>(ViewIds.lightleak_button).setSelected(false)
        findViewById<View>(ViewIds.threed_button).setSelected(false)
        findViewById<View>(ViewIds.gradient_button).setSelected(false)


        // Each of the six blocks below follows the same pattern. The comparison is by identity
        // (===), which is why the tab handlers pass the button found by id.
        if (view === findViewById<View>(ViewIds.lookup_button)) {
            if (selectedTabView === view) {
                selectedTabView = null
                setTabPanelVisible(false)
            } else {
                selectedTabView = view
                currentFilterType = FilterType.FILTER_LOOKUP
                ViewAnimator.show(findViewById<RecyclerView>(ViewIds.lookupfilterlistview))
                setTabPanelVisible(true)
                findViewById<View>(ViewIds.lookup_button).setSelected(true)
            }
        } else {
            // The lists of every tab other than the tapped one are hidden, whether or not they
            // were showing.
            ViewAnimator.hide(findViewById<RecyclerView>(ViewIds.lookupfilterlistview))
        }

        if (view === findViewById<View>(ViewIds.lightleak_button)) {
            if (selectedTabView === view) {
                selectedTabView = null
                setTabPanelVisible(false)
            } else {
                selectedTabView = view
                currentFilterType = FilterType.LightLeak
                ViewAnimator.show(findViewById<TypeBtnRecylerView>(ViewIds.lightleakfilterlistview))
                setTabPanelVisible(true)
                findViewById<View>(ViewIds.lightleak_button).setSelected(true)
            }
        } else {
            ViewAnimator.hide(findViewById<TypeBtnRecylerView>(ViewIds.lightleakfilterlistview))
        }

        if (view === findViewById<View>(ViewIds.grain_button)) {
            if (selectedTabView === view) {
                selectedTabView = null
                setTabPanelVisible(false)
            } else {
                selectedTabView = view
                currentFilterType = FilterType.Grain
                ViewAnimator.show(findViewById<RecyclerView>(ViewIds.filterlistview))
                setTabPanelVisible(true)
                findViewById<View>(ViewIds.grain_button).setSelected(true)
            }
        } else {
            ViewAnimator.hide(findViewById<RecyclerView>(ViewIds.filterlistview))
        }

        if (view === findViewById<View>(ViewIds.threed_button)) {
            if (selectedTabView === view) {
                selectedTabView = null
                setTabPanelVisible(false)
            } else {
                selectedTabView = view
                currentFilterType = FilterType.ThreeD_Effect
                ViewAnimator.show(findViewById<RecyclerView>(ViewIds.threedfilterlistview))
                setTabPanelVisible(true)
                findViewById<View>(ViewIds.threed_button).setSelected(true)
            }
        } else {
            ViewAnimator.hide(findViewById<RecyclerView>(ViewIds.threedfilterlistview))
        }



        if (view === findViewById<View>(ViewIds.gradient_button)) {
            if (selectedTabView === view) {
                selectedTabView = null
                setTabPanelVisible(false)
            } else {
                selectedTabView = view
                currentFilterType = FilterType.Gradient
                ViewAnimator.show(findViewById<TypeBtnRecylerView>(ViewIds.gradienttypefilterlistview))
                setTabPanelVisible(true)
                findViewById<View>(ViewIds.gradient_button).setSelected(true)
            }
        } else {
            ViewAnimator.hide(findViewById<TypeBtnRecylerView>(ViewIds.gradienttypefilterlistview))
        }

        if (view === findViewById<View>(ViewIds.mask_button)) {
            if (selectedTabView === view) {
                selectedTabView = null
                setTabPanelVisible(false)
            } else {
                selectedTabView = view
                currentFilterType = FilterType.MASKILTER
                ViewAnimator.show(findViewById<TypeBtnRecylerView>(ViewIds.maskfilterlistview))
                setTabPanelVisible(true)
                findViewById<View>(ViewIds.mask_button).setSelected(true)
            }
        } else {
            ViewAnimator.hide(findViewById<TypeBtnRecylerView>(ViewIds.maskfilterlistview))
        }
    }

    /**
     * beginDelayedTransition has to come before applyTo, so the framework captures the old bounds
     * and animates the move to the new constraints.
     */
    private fun applyConstraintSet(cs: ConstraintSet) {
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(ViewIds.parentcontainer))
        cs.applyTo(findViewById<ConstraintLayout>(ViewIds.parentcontainer))
    }

    /**
     * Whether the panel counts as open is read from bottomBgView's own visibility flag. Opening
     * from closed applies the open set for the current ratio and shrinks the shutter button from
     * 1.0 to 0.9 over 300 ms. Closing from open applies the closed set and grows the button back.
     * In the other two cases only the seek bar is hidden, so switching tabs with the panel up
     * drops the previous tab's slider.
     */
    private fun setTabPanelVisible(visible: Boolean) {
        if (visible) {
            if (findViewById<FrameLayout>(ViewIds.bottomBgView).getVisibility() != View.VISIBLE) {
                //没有处于展开状态
                if (aspectRatio == 1.0f) {
                    //是1:1摄影
                    applyConstraintSet(fullConstraintSet)
                } else {
                    applyConstraintSet(collapsedConstraintSet)
                }

                val shutterBtn = findViewById<ImageButton>(ViewIds.shutter_button)
                ViewPropertyAnimatorHelper.animate(shutterBtn).scale(1.0f, 0.9f).duration(300).start()
            } else {
                ViewAnimator.hide(findViewById<NormalTwoLineSeekBar>(ViewIds.seekbar))
            }
        } else {
            if (findViewById<FrameLayout>(ViewIds.bottomBgView).getVisibility() == View.VISIBLE) {
                if (aspectRatio == 1.0f) {
                    applyConstraintSet(baseConstraintSet)
                } else {
                    applyConstraintSet(bottomConstraintSet)
                }

                val shutterBtn = findViewById<ImageButton>(ViewIds.shutter_button)
                ViewPropertyAnimatorHelper.animate(shutterBtn).scale(0.9f, 1.0f).duration(300).start()
            } else {
                ViewAnimator.hide(findViewById<NormalTwoLineSeekBar>(ViewIds.seekbar))
            }
        }
    }

    /**
     * The picture comes back through the callback to onPictureTaken, which gets a null bitmap when
     * the capture yields nothing. The mirror flag comes from the user's front-camera setting.
     */
    private fun capturePhoto() {
        if (findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view) != null) {
            // A ShutterCallback is passed only when the shutter sound setting is on; otherwise
            // null is passed instead.
            val shutterCallback = if (CameraSettings.isShutterSoundEnabled(this)) {
                Camera.ShutterCallback { onShutterCallback() }
            } else {
                null
            }

            // The mask covers the preview from capture until onResume, or a capture that brings no
            // picture, hides it again.
            findViewById<FrameLayout>(ViewIds.shutter_mask_view).setVisibility(View.VISIBLE)
            findViewById<FrameLayout>(ViewIds.shutter_mask_view).bringToFront()
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).takePicture(
                { bitmap -> onPictureTaken(this, bitmap) },
                shutterCallback,
                "",
                1.0f,
                CameraSettings.mirrorFrontCamera(this)
            )
        }
    }

    /**
     * Empty. It exists so that a non-null callback can be handed to takePicture when the sound
     * setting is on.
     */
    private fun onShutterCallback() {
    }


    /**
     * Turns currentFilterInfo into filterConfig changes. The branch depends on the concrete type,
     * and each branch may set a default strength and then pushes the whole config string, so
     * effects from other tabs remain in place. Types with no branch, such as ImageFilterInfo or
     * the initial BaseFilterInfo, change nothing.
     */
    private fun applyFilterInfo() {
        if (currentFilterInfo is LightLeakFilterInfo) {
            filterConfig.setLightLeak((currentFilterInfo as LightLeakFilterInfo).filterPath)
            // The light leak strength is reset to 0.7 on every pick, replacing any value set with
            // the slider.
            filterConfig.getAdjustConfig(FilterType.LightLeak).value = 0.7f
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setFilterWithConfig(filterConfig.getConfigString())
        } else if (currentFilterInfo is DustFilterInfo) {
            filterConfig.setDust((currentFilterInfo as DustFilterInfo).filterPath)
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setFilterWithConfig(filterConfig.getConfigString())
        } else if (currentFilterInfo is LookupFilterInfo) {
            filterConfig.setLookupPath((currentFilterInfo as LookupFilterInfo).filterPath)
            // The lookup strength is reset to 1.0 on every pick.
            filterConfig.getAdjustConfig(FilterType.FILTER_LOOKUP).value = 1.0f
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setFilterWithConfig(filterConfig.getConfigString())
        } else if (currentFilterInfo is MaskFilterInfo) {
            filterConfig.setMaskPath((currentFilterInfo as MaskFilterInfo).filterPath)
            val filterParam = filterConfig.getAdjustConfig(FilterType.MASKILTER)
            // The mask keeps the user's strength; only an unset 0 becomes 0.5. Example: with the
            // slider at 0.8, picking another mask keeps 0.8.
            if (filterParam.value == 0f) {
                filterParam.value = 0.5f
            }
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setFilterWithConfig(filterConfig.getConfigString())
        } else if (currentFilterInfo is GradientFilterInfo) {
            filterConfig.setGradient((currentFilterInfo as GradientFilterInfo).filterPath)
            val filterParam = filterConfig.getAdjustConfig(FilterType.Gradient)
            // Same default rule as the mask: 0 becomes 0.5, and any other value is kept.
            if (filterParam.value == 0f) {
                filterParam.value = 0.5f
            }
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setFilterWithConfig(filterConfig.getConfigString())
        } else if (currentFilterInfo is ColorBlendFilterInfo) {
            // The colour blend takes the item's red, green and blue components. Its strength is
            // then forced to 1.0 below.
            val red = (currentFilterInfo as ColorBlendFilterInfo).red
            val green = (currentFilterInfo as ColorBlendFilterInfo).green
            val blue = (currentFilterInfo as ColorBlendFilterInfo).blue
            filterConfig.setColorBlend(red, green, blue)
            // The config flag is set to the inverse of keepOriginal.
            if ((currentFilterInfo as ColorBlendFilterInfo).keepOriginal) {
                filterConfig.setColorBlendApplied(false)
            } else {
                filterConfig.setColorBlendApplied(true)
            }
            filterConfig.getAdjustConfig(FilterType.ColorBlend).value = 1.0f
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setFilterWithConfig(filterConfig.getConfigString())
        } else if (currentFilterInfo is ThreeDFilterInfo) {
            filterConfig.setThreeDFilter(currentFilterInfo as ThreeDFilterInfo)
            val filterParam = filterConfig.getAdjustConfig(FilterType.ThreeD_Effect)
            // Same default rule as the mask and gradient branches.
            if (filterParam.value == 0f) {
                filterParam.value = 0.5f
            }
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setFilterWithConfig(filterConfig.getConfigString())
        }
    }

    /**
     * The preferred picture size is 3:4, for example 1200x1600 for a setting of 1600. The layout is
     * always 3:4, whatever aspectRatio the screen is in. A 1080 px container gives a 1080x1440
     * preview.
     */
    private fun updatePreviewLayout() {
        val containerWidth = findViewById<FrameLayout>(ViewIds.preview_container).width
        val size = CameraSettings.getPictureSize(this)
        val cameraPreview = findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view)
        // The preferred size is width 0.75 of the setting, truncated toward zero. A setting of
        // 1000 gives 750x1000.
        cameraPreview.setPreferPictureSize((size * 0.75f).toInt(), size)

        val previewRatio = 3f / 4f
        val newWidth = containerWidth
        // An Int divided by a Float gives a Float, which toInt() truncates. A 1081 px container
        // gives 1441.33, which becomes 1441.
        val newHeight = (newWidth / previewRatio).toInt()

        val params = cameraPreview.getLayoutParams() as FrameLayout.LayoutParams
        params.topMargin = 0
        params.gravity = Gravity.TOP
        params.width = newWidth
        params.height = newHeight
        params.setMargins(0, 0, 0, 0)
        // The changed layout params take effect only on the next layout pass, which requestLayout
        // schedules.
        cameraPreview.requestLayout()
        // The grid is drawn over exactly the preview rectangle computed above.
        findViewById<GridLines>(ViewIds.grid_lines).setDrawBounds(RectF(0f, 0f, newWidth.toFloat(), newHeight.toFloat()))
    }

    /**
     * Called only from toggleAspectRatio. It switches the ratio icon, the square-picture mode, the
     * grid bounds and the button tint, then applies the constraint set that matches the new ratio.
     */
    private fun updateAspectRatioLayout() {
        val screenWidth = DisplayUtils.getDisplayMetrics(this).widthPixels
        // Height of a full-width 3:4 frame. A 1080 px screen gives 1440.0.
        val newHeight = 4 * screenWidth / 3.0f
        val params = findViewById<FrameLayout>(ViewIds.surfacelayout).getLayoutParams() as ConstraintLayout.LayoutParams

        if (aspectRatio != 1.0f) {
            findViewById<ImageButton>(ViewIds.aspect_ratio_button).setImageResource(R.drawable.icon_threefour)
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setIsSquarePicture(false, 0)
            findViewById<GridLines>(ViewIds.grid_lines).setDrawBounds(RectF(0f, 0f, screenWidth.toFloat(), newHeight))
            updateButtonTint(Color.WHITE)
        } else {
            findViewById<ImageButton>(ViewIds.aspect_ratio_button).setImageResource(R.drawable.icon_oneone)
            // The square frame starts 45 dp down. If that converts to 135 px on a 1080 px screen,
            // the grid is bounded by 0, 135, 1080, 1215.
            val verticalOffset = DisplayUtils.dpToPx(this, 45f)
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setIsSquarePicture(true, verticalOffset)
            // Square bounds start below the top offset
            findViewById<GridLines>(ViewIds.grid_lines).setDrawBounds(RectF(0f, verticalOffset.toFloat(), screenWidth.toFloat(), screenWidth.toFloat() + verticalOffset))
            updateButtonTint(Color.BLACK)
        }
        // Keeps the panel as it was and changes only the ratio family: square and open gives full,
        // square and closed gives base, 3:4 and open gives collapsed, and 3:4 and closed gives
        // bottom.
        applyConstraintSet(
            if (aspectRatio == 1.0f) {
                if (findViewById<FrameLayout>(ViewIds.bottomBgView).getVisibility() == View.VISIBLE) {
                    fullConstraintSet
                } else {
                    baseConstraintSet
                }
            } else {
                if (findViewById<FrameLayout>(ViewIds.bottomBgView).getVisibility() == View.VISIBLE) {
                    collapsedConstraintSet
                } else {
                    bottomConstraintSet
                }
            }
        )
    }

    /**
     * reset clears the bar. setRange installs the minimum, maximum, default and step from the
     * effect's adjust config, and setValue then places the stored value inside that range. Nothing
     * happens when getAdjustConfig yields null for currentFilterType.
     */
    private fun restoreSeekBarValue() {
        val filterParam = filterConfig.getAdjustConfig(currentFilterType)
        if (filterParam != null) {
            findViewById<NormalTwoLineSeekBar>(ViewIds.seekbar).reset()

            findViewById<NormalTwoLineSeekBar>(ViewIds.seekbar).setRange(
                    filterParam.minValue, filterParam.maxValue,
                    filterParam.defaultValue, filterParam.stepValue
            )
            findViewById<NormalTwoLineSeekBar>(ViewIds.seekbar).setValue(filterParam.value)
        }
    }

    /**
     * Order of work: remember the pick, scroll its list, apply it to the preview, then update lock
     * state and the purchase overlay.
     */
    override fun onFilterItemSelected(filterInfo: BaseFilterInfo, position: Int) {
        currentFilterInfo = filterInfo
        // Each filter type scrolls its own list to the picked position.
        if (filterInfo is LightLeakFilterInfo) {
            findViewById<TypeBtnRecylerView>(ViewIds.lightleakfilterlistview).recyclerView.smoothScrollToPosition(position)
        } else if (filterInfo is ImageFilterInfo) {
            findViewById<RecyclerView>(ViewIds.edit_fragment_filterlistview).smoothScrollToPosition(position)
        } else if (filterInfo is DustFilterInfo) {
            findViewById<RecyclerView>(ViewIds.filterlistview).smoothScrollToPosition(position)
        } else if (filterInfo is LookupFilterInfo) {
            findViewById<RecyclerView>(ViewIds.lookupfilterlistview).smoothScrollToPosition(position)
        } else if (filterInfo is MaskFilterInfo) {
            findViewById<TypeBtnRecylerView>(ViewIds.maskfilterlistview).recyclerView.smoothScrollToPosition(position)
        } else if (filterInfo is GradientFilterInfo) {
            findViewById<TypeBtnRecylerView>(ViewIds.gradienttypefilterlistview).recyclerView.smoothScrollToPosition(position)
        } else if (filterInfo is ThreeDFilterInfo) {
            findViewById<RecyclerView>(ViewIds.threedfilterlistview).smoothScrollToPosition(position)
        }

        // The filter is applied before the lock check, so a locked filter already shows in the
        // preview while the purchase view is up.
        applyFilterInfo()

        // A pick is marked locked only when it needs a watched ad and FilterLockUtil reports its
        // unlock key as not unlocked. Every other pick is marked unlocked.
        if (filterInfo.lockType == LockType.LOCK_WATCHADVIDEO && !FilterLockUtil.isUnlocked(this, filterInfo.unlockKey())) {
            FilterLockUtil.setLocked(filterInfo, true)
        } else {
            FilterLockUtil.setLocked(filterInfo, false)
        }

        // Checked after setLocked has recorded this pick. When a lock is active, the purchase view
        // is shown with the items from FilterLockUtil, and its callback runs restoreAllLock.
        if (FilterLockUtil.isLockActive()) {
            findViewById<AppPurchaseView>(ViewIds.app_purchase_view).show(FilterLockUtil.purchaseItems()) { _ ->
                restoreAllLock()
            }

            findViewById<ImageView>(ViewIds.imageview_adLoadingIcon).setVisibility(View.VISIBLE)
        } else {
            findViewById<AppPurchaseView>(ViewIds.app_purchase_view).hide()
            findViewById<ImageView>(ViewIds.imageview_adLoadingIcon).setVisibility(View.GONE)
        }
    }

    /**
     * Sends the camera parameter and updates the icon together, so the button always matches the
     * mode last sent.
     */
    private fun updateFlashMode() {
        if (flashEnabled) {
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setFlashLightMode(Camera.Parameters.FLASH_MODE_ON)
            findViewById<ImageButton>(ViewIds.flash_button).setImageResource(R.drawable.flash_on)
        } else {
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setFlashLightMode(Camera.Parameters.FLASH_MODE_OFF)
            findViewById<ImageButton>(ViewIds.flash_button).setImageResource(R.drawable.flash_off)
        }
    }

    /**
     * updateAspectRatioLayout passes white for 3:4 and black for square, and onCreate starts with
     * white. The grid button is skipped while selected, so its highlight tint from
     * onGridToggleClick survives a ratio change. All six buttons then get the ripple background
     * again.
     */
    private fun updateButtonTint(color: Int) {
        if (!findViewById<ImageButton>(ViewIds.grid_toggle_button).isSelected()) {
            ButtonTintHelper.tint(findViewById<ImageButton>(ViewIds.grid_toggle_button), color)
        }
        ButtonTintHelper.tint(findViewById<ImageButton>(ViewIds.timer_button), color)
        ButtonTintHelper.tint(findViewById<ImageButton>(ViewIds.switch_camera_button), color)
        ButtonTintHelper.tint(findViewById<ImageButton>(ViewIds.flash_button), color)
        ButtonTintHelper.tint(findViewById<ImageButton>(ViewIds.config_button), color)
        ButtonTintHelper.tint(findViewById<ImageButton>(ViewIds.aspect_ratio_button), color)
        findViewById<ImageButton>(ViewIds.grid_toggle_button).setBackgroundResource(org.wysaid.library.R.drawable.bg_btn_ripple)
        findViewById<ImageButton>(ViewIds.timer_button).setBackgroundResource(org.wysaid.library.R.drawable.bg_btn_ripple)
        findViewById<ImageButton>(ViewIds.switch_camera_button).setBackgroundResource(org.wysaid.library.R.drawable.bg_btn_ripple)
        findViewById<ImageButton>(ViewIds.flash_button).setBackgroundResource(org.wysaid.library.R.drawable.bg_btn_ripple)
        findViewById<ImageButton>(ViewIds.aspect_ratio_button).setBackgroundResource(org.wysaid.library.R.drawable.bg_btn_ripple)
        findViewById<ImageButton>(ViewIds.config_button).setBackgroundResource(org.wysaid.library.R.drawable.bg_btn_ripple)
    }

    /**
     * Both the shutter button and the volume and media keys lead here.
     */
    private fun startCaptureCountdown() {
        // A second press while a countdown runs takes no second picture.
        if (captureTimer != null) return
        // Clears the label before showing it, so a stale number from an earlier countdown does not
        // flash.
        findViewById<HelvaTextView>(ViewIds.shutter_countdown).setText("")
        findViewById<HelvaTextView>(ViewIds.shutter_countdown).setVisibility(View.VISIBLE)
        // With the timer off, the label shows "N" and the capture happens at once. captureTimer
        // stays null, and the label remains until onPictureTaken or onResume hides it.
        if (timerSeconds == 0) {
            // No timer
            findViewById<HelvaTextView>(ViewIds.shutter_countdown).setText("N")
            capturePhoto()
        } else {
            // The timer is stored in captureTimer so onPause can cancel it and onResume restart
            // it. It ticks every 1000 ms for timerSeconds seconds.
            captureTimer = object : CountDownTimer(timerSeconds * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division plus one turns the remaining time into a count that starts
                    // at the full value. For a 3 s timer, just under 3000 ms left gives 3, then
                    // about 2000 gives 2 (or 1 if just below), about 1000 gives 1.
                    val secondsLeft = millisUntilFinished / 1000 + 1
                    findViewById<HelvaTextView>(ViewIds.shutter_countdown).setText(secondsLeft.toString())

                }

                override fun onFinish() {
                    // Cleared first, so onResume will not restart a finished countdown and a later
                    // press can start a new one.
                    captureTimer = null
                    findViewById<HelvaTextView>(ViewIds.shutter_countdown).setVisibility(View.GONE)
                    capturePhoto()
                }
            }.start()
        }
    }

    /**
     * Hands the capture to the edit screen without putting it in the Intent. The bitmap goes
     * through ImageHolder.bitmap and the settings through CameraSettings.pendingConfig.
     */
    private fun openImageHandle(bitmap: Bitmap) {
        // A separate FilterConfig filled by copyFrom is handed over, so later changes on this
        // screen do not touch the config the edit screen receives.
        val config = FilterConfig()
        config.copyFrom(filterConfig)
        ImageHolder.bitmap = bitmap
        CameraSettings.pendingConfig = config

        val intent = Intent(this, ImageHandleActivity::class.java)
        startIntent(intent)
    }


    /**
     * Configures the GL preview, decodes the 3D preview bitmap, builds the six tab lists, wires
     * listeners and the seek bar, then defers the layout-dependent work to a post() on the root
     * container.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppLog.logEvent("ImageCameraActivity", "OnCreate");
        setContentView(R.layout.activity_image_camera_new)


        // Caps the camera preview at 2000 by 2000.
        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setMaxPreviewSize(2000,2000)
        // The recording size is three times the screen width at 3:4. A 1080 px wide screen gives
        // 3240 by 4320, computed as 3240 * 4 / 3 in Int arithmetic.
        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).presetRecordingSize(DisplayUtils.getDisplayMetrics(this).widthPixels.times(3), DisplayUtils.getDisplayMetrics(this).widthPixels.times(3) *4/3)
        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).presetCameraForward(true)

        // Puts the GL surface on top in z order.
        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setZOrderOnTop(true)
        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setZOrderMediaOverlay(true)
        updateFlashMode()
        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setFitFullView(false)
        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setIsSquarePicture(false, 0)
        // onCameraCreated re-lays out the preview and re-applies the current filter each time the
        // view reports the camera as created.
        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setOnCreateCallback { onCameraCreated(this) }

        // Every touch on the preview goes to onPreviewTouch, which focuses on ACTION_DOWN.
        findViewById<View>(ViewIds.camera_preview_view).setOnTouchListener { v, event -> onPreviewTouch(this, v, event) }

        previewBitmap = BitmapFactory.decodeResource(
            getResources(),
            R.drawable.lookup_preview_normal
        )

        // The lists are built after previewBitmap is decoded, because setupThreeDTab passes it to
        // its adapter.
        setupLookupListAdapter()
        setupLightLeakTab()
        setupGrainListAdapter()
        setupThreeDTab()
        setupGradientTab()
        setupMaskTab()

        setupClickListeners()
        loadPreviewThumbnail()
        setupSeekBar()
        updateButtonTint(Color.WHITE)
        // Runs after the first layout pass, when parentcontainer has its height.
        // setupConstraintSets needs that height. selectTab opens the lookup tab, which applies one
        // of the sets, so it must run after the sets exist.
        findViewById<ConstraintLayout>(ViewIds.parentcontainer).post(object : Runnable {
            override fun run() {
                setupConstraintSets()
                selectTab(findViewById(ViewIds.lookup_button))
            }
        })

    }


    override fun onDestroy() {
        AppLog.logEvent("ImageCameraActivity", "Destory");
        super.onDestroy()
    }

    /**
     * Volume up and down and the media next, previous and pause keys act as a shutter, starting
     * the same countdown as the on-screen button.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN,
            KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS,
            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                startCaptureCountdown()
                // Returns false, which reports the key as not handled.
                false
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * The camera is stopped and the view released on every pause. onResume restarts the preview,
     * and a countdown that the pause cancelled starts over.
     */
    override fun onPause() {
        super.onPause()
        // cancel() leaves the object in captureTimer, which is how onResume knows to restart it.
        // The restart counts from the full duration again.
        captureTimer?.cancel()
        // The shared camera is stopped before the GL view is released and paused.
        CameraInstance.getInstance().stopCamera()
        if (findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view) != null) {
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).release(null)
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).onPause()
        }
        // Dismisses any permission tip shown by onPermissionResult.
        PermissionTipHelper.dismiss()
    }

    /**
     * Clears the capture overlays, restarts a pending countdown, re-applies the user's picture
     * orientation, resumes the GL view and asks for the camera permission.
     */
    override fun onResume() {
        super.onResume()
        AppLog.logEvent("ImageCameraActivity", "onResume");
        // Hides the mask left over from a capture that opened the edit screen.
        findViewById<FrameLayout>(ViewIds.shutter_mask_view).setVisibility(View.GONE)
        findViewById<HelvaTextView>(ViewIds.shutter_countdown).setVisibility(View.GONE)
        // A countdown cancelled in onPause starts again from its full length, and its label is
        // shown again.
        captureTimer?.let {
            findViewById<HelvaTextView>(ViewIds.shutter_countdown).setVisibility(View.VISIBLE)
            it.start()
        }
        if (findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view) != null) {
            val cameraPreview = findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view)
            // The picture orientation setting and its enabled flag are read fresh on each resume,
            // so changes made in the settings screen apply when the user returns.
            cameraPreview.setUserChangePictureOriention(CameraSettings.getUserOrientation(this),
                CameraSettings.isUserOrientationEnabled(this)
            )
            cameraPreview.onResume()
        }
        // The camera permission is requested on every resume. The result goes to
        // onResumePermissionResult, which ignores it.
        PermissionHelper.requestCamera(this) { isGranted ->
            onResumePermissionResult(isGranted)
        }
    }

    /**
     * Each lambda forwards to a companion handler that takes the activity as a parameter.
     */
    private fun setupClickListeners() {
        findViewById<ImageButton>(ViewIds.config_button).setOnClickListener { v -> onConfigButtonClick(this, v) }
        findViewById<ImageButton>(ViewIds.grid_toggle_button).setOnClickListener { v -> onGridToggleClick(this, v) }
        findViewById<ImageButton>(ViewIds.aspect_ratio_button).setOnClickListener { v -> onRatioButtonClick(this, v) }
        findViewById<ImageButton>(ViewIds.flash_button).setOnClickListener { v -> onFlashButtonClick(this, v) }
        findViewById<ImageButton>(ViewIds.switch_camera_button).setOnClickListener { v -> onSwitchCameraClick(this, v) }
        findViewById<ImageButton>(ViewIds.makeupfilter_button).setOnClickListener { v -> onGalleryButtonClick(this, v) }
        findViewById<ImageButton>(ViewIds.shutter_button).setOnClickListener { v -> onShutterClick(this, v) }
        findViewById<ImageButton>(ViewIds.timer_button).setOnClickListener { v -> onTimerClick(this, v) }
        findViewById<ImageView>(ViewIds.shutter_back_button).setOnClickListener { v -> onBackClick(this, v) }
        findViewById<AnimateButton>(ViewIds.lookup_button).setOnClickListener { v -> onLookupTabClick(this, v) }
        findViewById<AnimateButton>(ViewIds.lightleak_button).setOnClickListener { v -> onLightLeakTabClick(this, v) }
        findViewById<AnimateButton>(ViewIds.grain_button).setOnClickListener { v -> onGrainTabClick(this, v) }
        findViewById<AnimateButton>(ViewIds.threed_button).setOnClickListener { v -> onThreeDTabClick(this, v) }
        findViewById<AnimateButton>(ViewIds.gradient_button).setOnClickListener { v -> onGradientTabClick(this, v) }
        findViewById<AnimateButton>(ViewIds.mask_button).setOnClickListener { v -> onMaskTabClick(this, v) }
    }

    

    companion object {
        @JvmStatic
        fun onLookupTabClick(activity: ImageCameraActivityNew, v: View?) {
            activity.selectTab(activity.findViewById<AnimateButton>(ViewIds.lookup_button))
        }

        @JvmStatic
        fun onLightLeakTabClick(activity: ImageCameraActivityNew, v: View?) {
            activity.selectTab(activity.findViewById<AnimateButton>(ViewIds.lightleak_button))
        }

        @JvmStatic
        fun onGrainTabClick(activity: ImageCameraActivityNew, v: View?) {
            activity.selectTab(activity.findViewById<AnimateButton>(ViewIds.grain_button))
        }

        @JvmStatic
        fun onThreeDTabClick(activity: ImageCameraActivityNew, v: View?) {
            activity.selectTab(activity.findViewById<AnimateButton>(ViewIds.threed_button))
        }

        @JvmStatic
        fun onGradientTabClick(activity: ImageCameraActivityNew, v: View?) {
            activity.selectTab(activity.findViewById<AnimateButton>(ViewIds.gradient_button))
        }

        @JvmStatic
        fun onMaskTabClick(activity: ImageCameraActivityNew, v: View?) {
            activity.selectTab(activity.findViewById<AnimateButton>(ViewIds.mask_button))
        }

        @JvmStatic
        fun onConfigButtonClick(activity: ImageCameraActivityNew, v: View?) {
            activity.startActivity(Intent(activity, AppConfigsActivity::class.java))
        }

        @JvmStatic
        fun onGridToggleClick(activity: ImageCameraActivityNew, v: View?) {
            if (activity.findViewById<ImageButton>(ViewIds.grid_toggle_button).isSelected()) {
                activity.findViewById<ImageButton>(ViewIds.grid_toggle_button).setSelected(false)
                ButtonTintHelper.tintWithColorRes(activity, activity.findViewById<ImageButton>(ViewIds.grid_toggle_button), org.wysaid.library.R.color.white)
                activity.findViewById<GridLines>(ViewIds.grid_lines).visibility = View.GONE
            } else {
                activity.findViewById<ImageButton>(ViewIds.grid_toggle_button).setSelected(true)
                ButtonTintHelper.tintWithColorRes(activity, activity.findViewById<ImageButton>(ViewIds.grid_toggle_button), org.wysaid.library.R.color.bgcolor)
                activity.findViewById<GridLines>(ViewIds.grid_lines).visibility = View.VISIBLE
            }
        }

        @JvmStatic
        fun onRatioButtonClick(activity: ImageCameraActivityNew, v: View?) {
            activity.toggleAspectRatio()
        }

        @JvmStatic
        fun onFlashButtonClick(activity: ImageCameraActivityNew, v: View?) {
            activity.flashEnabled = !activity.flashEnabled
            activity.updateFlashMode()
        }

        @JvmStatic
        fun onGradientTypeClick(activity: ImageCameraActivityNew, v: View?) {
            activity.filterConfig.switchGradientType()
            activity.findViewById<TypeBtnRecylerView>(ViewIds.gradienttypefilterlistview).typeNameView.setText(activity.filterConfig.gradientTypeName)
            activity.findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setFilterWithConfig(activity.filterConfig.getConfigString())
        }

        @JvmStatic
        fun onLightLeakTypeClick(activity: ImageCameraActivityNew, v: View?) {
            activity.filterConfig.switchLightLeakType()
            activity.findViewById<TypeBtnRecylerView>(ViewIds.lightleakfilterlistview).typeNameView.setText(activity.filterConfig.lightleakTypeName)
            activity.findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setFilterWithConfig(activity.filterConfig.getConfigString())
        }

        @JvmStatic
        fun onMaskTypeClick(activity: ImageCameraActivityNew, v: View?) {
            activity.filterConfig.switchMaskType()
            activity.findViewById<TypeBtnRecylerView>(ViewIds.maskfilterlistview).typeNameView.setText(activity.filterConfig.maskTypeName)
            activity.findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setFilterWithConfig(activity.filterConfig.getConfigString())
        }

        @JvmStatic
        fun onPictureTaken(activity: ImageCameraActivityNew, bitmap: Bitmap?) {
            // Any exception while building or sending the analytics event goes to CrashReporter
            // instead of stopping the capture flow.
            try {
                val args = HashMap<String, String>()
                args["漏光"] = activity.filterConfig.lightLeakName
                args["漏光类型"] = activity.filterConfig.lightleakTypeName
                args["滤镜"] = activity.filterConfig.lookupName
                args["划痕"] = activity.filterConfig.scratchName
                args["蒙版"] = activity.filterConfig.maskName
                args["蒙版类型"] = activity.filterConfig.maskTypeName
                args["渐变色"] = activity.filterConfig.gradientName
                args["渐变色类型"] = activity.filterConfig.gradientTypeName
                args["颜色类型"] = activity.filterConfig.colorTypeName
                args["毛刺"] = activity.filterConfig.glitchValue.toString()
                AppLog.logEventParams(AppLog.defaultKey, args)
            } catch (ex: Throwable) {
                CrashReporter.report(ex)
            }

            if (bitmap != null) {
                if (CameraSettings.isAutoSaveEnabled(activity)) {
                    // Saving runs on a new thread, so the native filtering and the file write stay
                    // off the UI thread. It reads filterConfig when it runs, not when the picture
                    // was taken.
                    Thread { saveFilteredPhoto(bitmap, activity) }.start()
                }
                activity.openImageHandle(bitmap)
            }

            // Without a picture the preview keeps running and the shutter mask is taken away.
            if (bitmap != null) {
                // The preview stays stopped until onPause and onResume cycle the camera, which
                // happens as the edit screen opens and closes.
                activity.findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).stopPreview()
            } else {
                activity.findViewById<FrameLayout>(ViewIds.shutter_mask_view).setVisibility(View.GONE)
            }
            activity.findViewById<HelvaTextView>(ViewIds.shutter_countdown).setVisibility(View.GONE)
        }

        @JvmStatic
        fun saveFilteredPhoto(bitmap: Bitmap, activity: ImageCameraActivityNew) {
            val filtered = CGENativeLibrary.filterImage_MultipleEffects(bitmap, activity.filterConfig.getConfigString(), 1.0f)
            PhotoSaver.save(activity, filtered, true, null)
            activity.runOnUiThread { showSaveSuccessToast(activity) }
        }

        @JvmStatic
        fun showSaveSuccessToast(activity: ImageCameraActivityNew) {
            Toast.makeText(activity, org.wysaid.library.R.string.photo_save_success, Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun onCameraCreated(activity: ImageCameraActivityNew) {
            activity.runOnUiThread { reapplyFilterAfterResize(activity) }
        }

        @JvmStatic
        fun reapplyFilterAfterResize(activity: ImageCameraActivityNew) {
            activity.updatePreviewLayout()
            activity.findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).setFilterWithConfig(activity.filterConfig.getConfigString())
        }

        @JvmStatic
        fun onPreviewTouch(activity: ImageCameraActivityNew, v: View?, event: MotionEvent): Boolean {
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                val x = event.x / activity.findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).width
                val y = event.y / activity.findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).height
                activity.findViewById<AnimationImageView>(ViewIds.focus_indicator).startFocus(event)
                activity.findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).focusAtPoint(x, y) { success, camera ->
                    onFocusResult(activity, success, camera)
                }
            }
            return true
        }

        @JvmStatic
        fun onFocusResult(activity: ImageCameraActivityNew, success: Boolean, camera: Camera?) {
            activity.findViewById<AnimationImageView>(ViewIds.focus_indicator).stopFocus()
            if (!success) {
                // Reset focus mode if focusing fails
                activity.findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).cameraInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
            }
        }

        @JvmStatic
        fun onSwitchCameraClick(activity: ImageCameraActivityNew, v: View?) {
            if (activity.findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view) != null) {
                activity.findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.camera_preview_view).switchCamera()
            }
        }

        @JvmStatic
        fun onGalleryButtonClick(activity: ImageCameraActivityNew, v: View?) {
            PermissionHelper.requestPermission(activity) { result ->
                onPermissionResult(activity, result)
            }
        }

        @JvmStatic
        fun onPermissionResult(activity: ImageCameraActivityNew, result: Boolean) {
            if (result) {
                activity.openPhotoSelector()
            } else {
                PermissionTipHelper.show(activity)
            }
        }

        @JvmStatic
        fun onResumePermissionResult(result: Boolean) {
            // no-op
        }

        @JvmStatic
        fun onShutterClick(activity: ImageCameraActivityNew, v: View?) {
            activity.startCaptureCountdown()
        }

        @JvmStatic
        fun onTimerClick(activity: ImageCameraActivityNew, v: View?) {
            activity.cycleTimerSeconds()
        }

        @JvmStatic
        fun onBackClick(activity: ImageCameraActivityNew, v: View?) {
            activity.onBackPressed()
        }
    }

}
