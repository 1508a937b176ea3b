/*
 * Runs a filtered camera screen: a GL preview shows the live filter chain, and a capture passes
 * the photo and a copy of that chain to ImageHandleActivity. onCreate must call loadPreviewImages
 * before setupFilterList, because the adapter gets lookupPreview, and setupConstraints before any
 * ratio toggle, because applyAspectRatio applies the two ConstraintSets it fills. A picked filter
 * becomes currentFilter, applyFilterInfo writes it into filterChain, and the chain's config string
 * is pushed to the view. A capture runs startCountdown, then takePicture, onPictureTaken and
 * launchHandleWithFilters. captureTimer, toastCount and the toggle buttons' selected states carry
 * state between these calls.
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
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.transition.TransitionManager
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.zaltevan.activity.activity.SinglePhotoSelectorActivity
import com.filter.image.camera.film.polaroid.fuji.R

import java.util.Random

import org.wysaid.camera.CameraInstance
import org.wysaid.view.CameraGLSurfaceViewWithFrameRender

import unnamed.BaseFilterInfo
import unnamed.BitmapScaler
import unnamed.ButtonTintHelper
import unnamed.CameraReleaseHelper
import unnamed.CameraSettings
import unnamed.ColorBlendFilterInfo
import unnamed.DisplayUtils
import unnamed.DustFilterInfo
import unnamed.FilterAdapter
import unnamed.FilterConfig
import unnamed.FilterLockUtil
import unnamed.FilterRepository
import unnamed.FilterSelectListener
import unnamed.FilterType
import unnamed.GradientFilterInfo
import unnamed.ImageHolder
import unnamed.LightLeakFilterInfo
import unnamed.LockType
import unnamed.LookupFilterInfo
import unnamed.MaskFilterInfo
import unnamed.PermissionHelper
import unnamed.ThreeDFilterInfo
import unnamed.ViewAnimator
import unnamed.ViewIds

import upink.camera.com.adslib.locads.LocalConfig
import upink.camera.com.commonlib.CenterLinearManager
import upink.camera.com.commonlib.gridview.GridLines
import upink.camera.com.commonlib.view.AnimationImageView
import upink.camera.com.commonlib.view.HelvaTextView

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, which
 * the framework needs to create the activity; the Parcel constructor below fills the same
 * properties.
 */
class ImageCameraActivity(

    var scale: Float = 1.0f,
    var toastCount: Int = 0,
    var flashEnabled: Boolean = false,
    var lookupPreview: Bitmap? = null,
    var timerSeconds: Int = 0,
    var extraFlag: Boolean = false,
) : AppBaseActivity(), FilterSelectListener, Parcelable {
    /**
     * Built in setupFilterList; it stays null until onCreate reaches that call.
     */
    var filterAdapter: FilterAdapter? = null
    /**
     * Starts as a plain BaseFilterInfo, which matches no branch of applyFilterInfo, so no filter
     * is applied until the user picks one.
     */
    var currentFilter: BaseFilterInfo = BaseFilterInfo()
    /**
     * The live chain kept across selections; each applyFilterInfo branch calls only the setter and
     * adjust value for its own kind, and onCameraCreated pushes it again once the camera exists.
     */
    var filterChain: FilterConfig = FilterConfig()
    var filterType: FilterType = FilterType.FILTER_LOOKUP
    var pendingFilterType: FilterType = FilterType.FILTER_NONE

    /**
     * Only 0.75 (3:4) and 1.0 (square) are set by the toggle; the == checks elsewhere compare
     * against these exact values.
     */
    var aspectRatio = 0.75f
    /**
     * Both sets are filled from the same inflated layout in setupConstraints; only squareLayout is
     * then edited.
     */
    val squareLayout = ConstraintSet()
    val originalLayout = ConstraintSet()
    /** The countdown running toward a capture: onPause cancels it and onResume starts it again. */
    var captureTimer: CountDownTimer? = null

    /**
     * The filter name is shown for every pick, but a filter whose lock type is LOCK_WATCHADVIDEO
     * is applied only once FilterLockUtil reports its unlock key as unlocked. currentFilter is
     * replaced in both cases.
     */
    override fun onFilterItemSelected(baseFilterInfo: BaseFilterInfo, position: Int) {
        currentFilter = baseFilterInfo
        // Only lookup filters scroll the list, so the chosen item is moved into view.
        if (baseFilterInfo is LookupFilterInfo) findViewById<RecyclerView>(ViewIds.filterListView)
            .smoothScrollToPosition(position)
        if (if (baseFilterInfo.lockType !== LockType.LOCK_WATCHADVIDEO) true else FilterLockUtil.isUnlocked(
                this,
                baseFilterInfo.unlockKey()
            )
        ) {
            applyFilterInfo()
        }
        showFilterName(currentFilter.infoContent)
    }

    /**
     * Each branch updates filterChain for one filter kind and then pushes the whole chain string
     * to the camera view. Any other subclass changes nothing.
     */
    fun applyFilterInfo() {
        if (currentFilter is LightLeakFilterInfo) {
            filterChain.setLightLeak((currentFilter as LightLeakFilterInfo).filterPath)
            // A light leak always resets its intensity to 0.7, and a lookup selection sets the
            // lookup's own adjust to 1.0.
            filterChain.getAdjustConfig(FilterType.LightLeak).value = 0.7f
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView)
                .setFilterWithConfig(filterChain.getConfigString())
        } else if (currentFilter is DustFilterInfo) {
            filterChain.setDust((currentFilter as DustFilterInfo).filterPath)
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView)
                .setFilterWithConfig(filterChain.getConfigString())
        } else if (currentFilter is LookupFilterInfo) {
            filterChain.setLookupPath((currentFilter as LookupFilterInfo).filterPath)
            filterChain.getAdjustConfig(FilterType.FILTER_LOOKUP).value = 1.0f
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView)
                .setFilterWithConfig(filterChain.getConfigString())
        } else if (currentFilter is MaskFilterInfo) {
            // The 0.5 default intensity is set before the mask is pushed to the view, so the
            // first preview already shows it.
            filterChain.setMaskPath((currentFilter as MaskFilterInfo).filterPath)
            // Reusing the stored value keeps an intensity the user already set. Only a zero value
            // is replaced with 0.5.
            val conf = filterChain.getAdjustConfig(FilterType.MASKILTER)
            if (conf.value == 0f) conf.value = 0.5f
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView)
                .setFilterWithConfig(filterChain.getConfigString())
        } else if (currentFilter is GradientFilterInfo) {
            filterChain.setGradient((currentFilter as GradientFilterInfo).filterPath)
            val conf = filterChain.getAdjustConfig(FilterType.Gradient)
            if (conf.value == 0f) conf.value = 0.5f
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView)
                .setFilterWithConfig(filterChain.getConfigString())
        } else if (currentFilter is ColorBlendFilterInfo) {
            // The three channels are read from the same ColorBlendFilterInfo and passed on as they
            // are.
            val red: Float = (currentFilter as ColorBlendFilterInfo).red
            val green: Float = (currentFilter as ColorBlendFilterInfo).green
            val blue: Float = (currentFilter as ColorBlendFilterInfo).blue
            filterChain.setColorBlend(red, green, blue)
            // keepOriginal turns off the applied flag, so the blend colour is stored but marked as
            // not applied.
            if ((currentFilter as ColorBlendFilterInfo).keepOriginal) {
                filterChain.setColorBlendApplied(false)
            } else {
                filterChain.setColorBlendApplied(true)
            }
            val conf = filterChain.getAdjustConfig(FilterType.ColorBlend)
            // Unlike mask, gradient and 3D, the colour blend intensity is reset to 1.0 on every
            // pick.
            conf.value = 1.0f
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView)
                .setFilterWithConfig(filterChain.getConfigString())
        } else if (currentFilter is ThreeDFilterInfo) {
            // The whole info object is passed, not just a path, unlike the other branches.
            filterChain.setThreeDFilter(currentFilter as ThreeDFilterInfo)
            val conf = filterChain.getAdjustConfig(FilterType.ThreeD_Effect)
            if (conf.value == 0f) conf.value = 0.5f
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView)
                .setFilterWithConfig(filterChain.getConfigString())
        }
    }

    /**
     * setContentView has to come first because every setup step looks up views from this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_camera)
        setupCameraView()
        setupConstraints()
        loadPreviewImages()
        setupFilterList()
        bindClickListeners()
        LocalConfig.instance().handleConfigView2(
            this, findViewById<FrameLayout>(ViewIds.adContainer),
            findViewById<ImageView>(ViewIds.adIconView),
            findViewById<HelvaTextView>(ViewIds.adTitleView)
        )
    }

    /**
     * The recording size is four times the screen width at 3:4. A 1080 px wide screen gives 4320 x
     * 5760.
     */
    fun setupCameraView() {
        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).setMaxPreviewSize(3000, 3000)
        val videoWidth = 4 * DisplayUtils.getDisplayMetrics(this).widthPixels
        val videoHeight = (videoWidth * 4 / 3.0f).toInt()
        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).presetRecordingSize(
            videoWidth,
            videoHeight
        )
        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).presetCameraForward(true)
        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).setZOrderOnTop(true)
        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).setZOrderMediaOverlay(true)
        // Run here so the preview starts with the flash state held in flashEnabled.
        updateFlashMode()
        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).setFitFullView(false)
        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).setIsSquarePicture(false, 0)
        // The create callback is where the preview is sized and the first filter is applied.
        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).setOnCreateCallback { onCameraCreated() }
        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).setOnTouchListener { v, event ->
            onPreviewTouch(
                v,
                event
            )
        }
    }

    /**
     * The clones read the current constraints of the root layout, so this must run after
     * setContentView.
     */
    fun setupConstraints() {
        originalLayout.clone(findViewById<ConstraintLayout>(ViewIds.rootLayout))
        squareLayout.clone(findViewById<ConstraintLayout>(ViewIds.rootLayout))
        // Square mode makes the template container 1:1, pins the bottom container 20 dp above the
        // parent's bottom and hangs the handle buttons directly above it.
        squareLayout.setDimensionRatio(R.id.tempContainer, "1:1")
        squareLayout.clear(R.id.topbgview, ConstraintSet.BOTTOM)
        squareLayout.clear(R.id.bottomtempcontainer, ConstraintSet.BOTTOM)
        squareLayout.clear(R.id.bottomtempcontainer, ConstraintSet.TOP)
        squareLayout.connect(
            R.id.bottomtempcontainer,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM,
            DisplayUtils.dpToPx(this, 20.0f)
        )
        squareLayout.clear(R.id.bottomhandlebtncontainer, ConstraintSet.TOP)
        squareLayout.connect(
            R.id.bottomhandlebtncontainer, ConstraintSet.BOTTOM,
            R.id.bottomtempcontainer,
            ConstraintSet.TOP, 0
        )
    }

    /**
     * Control buttons start white to match the 3:4 mode, and the four effect toggles are tinted
     * black.
     */
    fun bindClickListeners() {
        findViewById<ImageButton>(ViewIds.settingsButton).setOnClickListener { v -> openSettings(v) }
        findViewById<ImageButton>(ViewIds.gridButton).setOnClickListener { v -> toggleGrid(v) }
        findViewById<ImageButton>(ViewIds.ratioButton).setOnClickListener { v -> toggleAspectRatio(v) }
        findViewById<ImageButton>(ViewIds.flashButton).setOnClickListener { v -> toggleFlash(v) }
        findViewById<ImageButton>(ViewIds.switchCameraButton).setOnClickListener { v -> flipCamera(v) }
        findViewById<ImageButton>(ViewIds.galleryButton).setOnClickListener { v -> pickFromGallery(v) }
        findViewById<ImageButton>(ViewIds.captureButton).setOnClickListener { v -> capturePhoto(v) }
        findViewById<ImageButton>(ViewIds.timerButton).setOnClickListener { v -> cycleTimer(v) }
        findViewById<ImageView>(ViewIds.filterToggleView).setOnClickListener { v -> toggleFilterList(v) }
        tintControlButtons(Color.WHITE)
        ButtonTintHelper.tint(findViewById<ImageButton>(ViewIds.threeDButton), Color.BLACK)
        ButtonTintHelper.tint(findViewById<ImageButton>(ViewIds.lightLeakButton), Color.BLACK)
        ButtonTintHelper.tint(findViewById<ImageButton>(ViewIds.grainButton), Color.BLACK)
        ButtonTintHelper.tint(findViewById<ImageButton>(ViewIds.vignetteButton), Color.BLACK)
        findViewById<ImageButton>(ViewIds.vignetteButton).setOnClickListener { v -> toggleVignette(v) }
        findViewById<ImageButton>(ViewIds.grainButton).setOnClickListener { v -> toggleGrain(v) }
        findViewById<ImageButton>(ViewIds.lightLeakButton).setOnClickListener { v -> toggleLightLeak(v) }
        findViewById<ImageButton>(ViewIds.threeDButton).setOnClickListener { v -> toggle3D(v) }
    }

    /**
     * Empty body that serves as the shutter callback in takePicture.
     */
    fun emptyShutterCallback() {}
    fun setupFilterList() {
        val lm = CenterLinearManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(ViewIds.filterListView).setLayoutManager(lm)
        // The second constructor argument is passed as false.
        filterAdapter = FilterAdapter(FilterRepository.buildLookupFilters(), false)
        filterAdapter?.setPreviewBitmap(lookupPreview)
        findViewById<RecyclerView>(ViewIds.filterListView).setAdapter(filterAdapter)
        filterAdapter?.setListener(this)
    }

    /**
     * Decodes the lookup preview drawable and shrinks it to a height of 200. A 600 x 400 source
     * gives 600 * 200 / 400 = 300. Integer division drops the fraction, so 500 x 300 gives 333.
     */
    fun loadPreviewImages() {
        val preview = BitmapFactory.decodeResource(resources, R.drawable.lookup_preview_normal)
        lookupPreview = preview
        val width: Int? = preview?.width
        // scale the preview down to a height of 200 keeping its aspect ratio (BitmapScaler takes
        // the height first, so scaledWidth is the width that goes with it)
        val scaledWidth = width!! * 200 / lookupPreview!!.height
        lookupPreview = BitmapScaler.scale(preview, false, 200, scaledWidth)
    }

    /**
     * The timer is cancelled but not set to null. A pending countdown therefore survives the
     * pause, and startCountdown keeps refusing new presses until it finishes.
     */
    override fun onPause() {
        super.onPause()
        captureTimer?.cancel()
        CameraInstance.getInstance().stopCamera()
        // Releases and pauses the GL view only when it exists in the current layout.
        if (findViewById<View>(ViewIds.cameraView) != null) {
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).release(null)
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).onPause()
        }
        CameraReleaseHelper.release()
    }

    override fun onResume() {
        super.onResume()
        // Both overlays are hidden first. The countdown label comes back only when a paused
        // countdown exists.
        findViewById<View>(ViewIds.captureOverlay).setVisibility(View.GONE)
        findViewById<View>(ViewIds.countdownLabel).setVisibility(View.GONE)
        captureTimer?.let {
            findViewById<View>(ViewIds.countdownLabel).setVisibility(View.VISIBLE)
            // CountDownTimer.start() counts from the full duration again, so a 10 s countdown
            // paused at 4 s restarts at 10.
            it.start()
        }
        // The preview resumes only when the camera permission is granted. On a refusal it stays
        // paused.
        PermissionHelper.requestCamera(this, object : PermissionHelper.Callback {
            override fun onPermissionResult(isGranted: Boolean) {
                if (isGranted) {
                    if (findViewById<View>(ViewIds.cameraView) != null) {
                        // The user's orientation settings are applied before onResume so the
                        // preview starts with them.
                        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).setUserChangePictureOriention(
                            CameraSettings.getUserOrientation(this@ImageCameraActivity),
                            CameraSettings.isUserOrientationEnabled(this@ImageCameraActivity)
                        )
                        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).onResume()
                    }
                }
            }
        })
    }

    /**
     * Runs on the UI thread so the layout and view changes happen there, whatever thread calls the
     * create callback.
     */
    fun onCameraCreated() {
        runOnUiThread {
            resizePreviewLayout()
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).setFilterWithConfig(
                filterChain.getConfigString()
            )
        }
    }

    fun onPictureTaken(bitmap: Bitmap?) {
        // The preview is stopped before the hand-off. A null bitmap launches nothing, keeps the
        // preview running and takes the capture overlay away.
        if (bitmap != null) {
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).stopPreview()
            runOnUiThread { handleBitmap(bitmap) }
        } else {
            runOnUiThread { findViewById<View>(ViewIds.captureOverlay).setVisibility(View.GONE) }
        }
    }

    fun handleBitmap(bitmap: Bitmap) {
        launchHandleWithFilters(bitmap)
    }

    /**
     * toastCount counts pending hides. Picks at 0 ms and 1000 ms raise it to 2. The hide at 1500
     * ms brings it to 1 and keeps the label, and the one at 2500 ms brings it to 0 and fades it
     * out.
     */
    fun showFilterName(name: String) {
        toastCount++
        findViewById<HelvaTextView>(ViewIds.filterNameLabel).setText(name)
        findViewById<HelvaTextView>(ViewIds.filterNameLabel).setVisibility(View.VISIBLE)
        findViewById<HelvaTextView>(ViewIds.filterNameLabel).bringToFront()
        val handler = Handler()
        handler.postDelayed({ hideLabel() }, 1500)
    }

    fun flipCamera(v: View?) {
        if (findViewById<View>(ViewIds.cameraView) != null) {
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).switchCamera()
        }
    }

    fun capturePhoto(v: View?) {
        startCountdown()
    }

    /**
     * With a timer of 0 the picture is taken at once, and the cleared label stays visible until
     * onResume hides it.
     */
    fun startCountdown() {
        // A second press while a countdown runs takes no second picture.
        if (captureTimer != null) return
        findViewById<HelvaTextView>(ViewIds.countdownLabel).setText("")
        findViewById<HelvaTextView>(ViewIds.countdownLabel).setVisibility(View.VISIBLE)
        findViewById<HelvaTextView>(ViewIds.countdownLabel).bringToFront()
        if (timerSeconds == 0) {
            takePicture()
        } else {
            // For 3 s the label shows millisUntilFinished / 1000 + 1: about 2999 ms gives 3, 1999
            // gives 2 and 999 gives 1.
            captureTimer = object : CountDownTimer((1000 * timerSeconds).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    findViewById<HelvaTextView>(ViewIds.countdownLabel).setText((millisUntilFinished / 1000 + 1).toString())
                }

                override fun onFinish() {
                    // Cleared before the capture so the next press can start a new countdown.
                    captureTimer = null
                    takePicture()
                }
            }.start()
        }
    }

    /**
     * Only forwards to the superclass. No request code is handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The selector is opened only after the permission callback reports a grant.
     */
    fun pickFromGallery(v: View?) {
        PermissionHelper.requestPermission(
            this
        ) { granted -> onGalleryPermission(granted) }
    }

    fun onGalleryPermission(granted: Boolean) {
        if (granted) {
            openPhotoSelector()
        }
    }

    fun openPhotoSelector() {
        // ImageHandleActivity is passed as the activity the selector targets.
        SinglePhotoSelectorActivity.startSelector(this, ImageHandleActivity::class.java)
    }

    /**
     * Uses the list's current visibility to choose between an animated hide and an animated show.
     */
    fun toggleFilterList(v: View?) {
        if (findViewById<RecyclerView>(ViewIds.filterListView).getVisibility() == View.VISIBLE) {
            ViewAnimator.hide(findViewById<RecyclerView>(ViewIds.filterListView))
        } else {
            ViewAnimator.show(findViewById<RecyclerView>(ViewIds.filterListView))
        }
    }

    fun toggleAspectRatio(v: View?) {
        toggleAspectValue()
    }

    /**
     * Any value other than 0.75, such as one restored from a parcel, switches to 0.75.
     */
    fun toggleAspectValue() {
        if (aspectRatio == 0.75f) {
            aspectRatio = 1.0f
        } else {
            aspectRatio = 0.75f
        }
        applyAspectRatio()
    }


    fun toggleFlash(v: View?) {
        flashEnabled = !flashEnabled
        updateFlashMode()
    }

    /**
     * The four effect toggles only flip their button's selected state; launchHandleWithFilters
     * reads these states at capture time.
     */
    fun toggleVignette(v: View) {
        findViewById<View>(ViewIds.vignetteButton).setSelected(!findViewById<View>(ViewIds.vignetteButton).isSelected())
    }

    fun toggleGrain(v: View) {
        findViewById<View>(ViewIds.grainButton).setSelected(!findViewById<View>(ViewIds.grainButton).isSelected())
    }

    fun toggleLightLeak(v: View) {
        findViewById<View>(ViewIds.lightLeakButton).setSelected(!findViewById<View>(ViewIds.lightLeakButton).isSelected())
    }

    fun toggle3D(v: View) {
        findViewById<View>(ViewIds.threeDButton).setSelected(!findViewById<View>(ViewIds.threeDButton).isSelected())
    }

    /**
     * When turned off, the grid button takes the colour the other controls use for the current
     * ratio, black in square and white in 3:4. When turned on, it takes bgcolor, which
     * tintControlButtons leaves alone while it is selected.
     */
    fun toggleGrid(v: View) {
        if (findViewById<ImageButton>(ViewIds.gridButton).isSelected) {
            findViewById<ImageButton>(ViewIds.gridButton).isSelected = false
            if (aspectRatio == 1.0f) {
                ButtonTintHelper.tint(findViewById<ImageButton>(ViewIds.gridButton), Color.BLACK)
            } else {
                ButtonTintHelper.tint(findViewById<ImageButton>(ViewIds.gridButton), Color.WHITE)
            }
            findViewById<GridLines>(ViewIds.gridLines).setVisibility(View.GONE)
        } else {
            findViewById<ImageButton>(ViewIds.gridButton).isSelected = true
            ButtonTintHelper.tintWithColorRes(
                this,
                findViewById<ImageButton>(ViewIds.gridButton),
                org.wysaid.library.R.color.bgcolor
            )
            findViewById<GridLines>(ViewIds.gridLines).setVisibility(View.VISIBLE)
        }
    }

    fun cycleTimer(v: View?) {
        cycleTimerValue()
    }

    /**
     * Cycles 0, 3, 10 and back to 0, updating the icon each time. Any other value is left as it
     * is.
     */
    fun cycleTimerValue() {
        if (timerSeconds == 0) {
            timerSeconds = 3
            findViewById<ImageButton>(ViewIds.timerButton).setImageResource(R.drawable.timer_3)
        } else if (timerSeconds == 3) {
            timerSeconds = 10
            findViewById<ImageButton>(ViewIds.timerButton).setImageResource(R.drawable.timer_10)
        } else if (timerSeconds == 10) {
            timerSeconds = 0
            findViewById<ImageButton>(ViewIds.timerButton).setImageResource(R.drawable.timer_0)
        }
    }

    fun openSettings(v: View?) {
        startActivity(Intent(this, AppConfigsActivity::class.java))
    }

    /**
     * Called from setupCameraView and toggleFlash. It sets the camera's flash mode and the button
     * icon together.
     */
    fun updateFlashMode() {
        if (flashEnabled) {
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).setFlashLightMode(Camera.Parameters.FLASH_MODE_ON)
            findViewById<ImageButton>(ViewIds.flashButton).setImageResource(R.drawable.flash_on)
        } else {
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).setFlashLightMode(Camera.Parameters.FLASH_MODE_OFF)
            findViewById<ImageButton>(ViewIds.flashButton).setImageResource(R.drawable.flash_off)
        }
    }

    /**
     * The focus animation always stops. A failed focus switches the camera to continuous video
     * focus.
     */
    fun onFocusResult(success: Boolean, camera: Camera?) {
        findViewById<AnimationImageView>(ViewIds.focusView).stopFocus()
        if (!success) {
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).cameraInstance()
                .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
        }
    }

    /**
     * Square mode offsets the picture by 45 dp and bounds the grid to one screen width from there.
     * At 1080 px width and density 3 that gives (0, 135, 1080, 1215), while 3:4 gives (0, 0, 1080,
     * 1440).
     */
    fun applyAspectRatio() {
        val screenWidth = DisplayUtils.getDisplayMetrics(this).widthPixels.toFloat()
        val screenHeight = screenWidth * 4 / 3.0f
        if (aspectRatio == 1.0f) {
            findViewById<ImageButton>(ViewIds.ratioButton)
                .setImageResource(R.drawable.icon_oneone)
            val squareSize: Int = DisplayUtils.dpToPx(this, 45f)
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView)
                .setIsSquarePicture(true, squareSize)
            findViewById<GridLines>(ViewIds.gridLines).setDrawBounds(
                RectF(
                    0f, squareSize.toFloat(), screenWidth,
                    screenWidth + squareSize.toFloat()
                )
            )
            // Square mode tints the controls black and 3:4 mode tints them white. A selected grid
            // button keeps its highlight.
            tintControlButtons(Color.BLACK)
        } else {
            findViewById<ImageButton>(ViewIds.ratioButton)
                .setImageResource(R.drawable.icon_threefour)
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).setIsSquarePicture(false, 0)
            findViewById<GridLines>(ViewIds.gridLines).setDrawBounds(
                RectF(
                    0f, 0f, screenWidth,
                    screenHeight
                )
            )
            tintControlButtons(Color.WHITE)
        }
        // Started before applyTo so the constraint change animates instead of jumping.
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(ViewIds.rootLayout))
        if (aspectRatio == 1.0f) squareLayout.applyTo(findViewById<ConstraintLayout>(ViewIds.rootLayout)) else originalLayout.applyTo(
            findViewById<ConstraintLayout>(ViewIds.rootLayout)
        )
    }

    /**
     * Skips the grid button while it is selected so its highlight tint stays.
     */
    fun tintControlButtons(color: Int) {
        if (!findViewById<ImageButton>(ViewIds.gridButton).isSelected) {
            ButtonTintHelper.tint(findViewById<ImageButton>(ViewIds.gridButton), color)
        }
        ButtonTintHelper.tint(findViewById<ImageButton>(ViewIds.timerButton), color)
        ButtonTintHelper.tint(findViewById<ImageButton>(ViewIds.switchCameraButton), color)
        ButtonTintHelper.tint(findViewById<ImageButton>(ViewIds.flashButton), color)
        ButtonTintHelper.tint(findViewById<ImageButton>(ViewIds.settingsButton), color)
        ButtonTintHelper.tint(findViewById<ImageButton>(ViewIds.ratioButton), color)
    }

    /**
     * Needs the container's measured width, which is why it runs from the camera create callback
     * rather than onCreate.
     */
    fun resizePreviewLayout() {
        val containerWidth = findViewById<FrameLayout>(ViewIds.previewContainer).getWidth()
        val pictureSize: Int = CameraSettings.getPictureSize(this)
        // The picture size setting is used as the height, and the width is 3:4 of it. A setting of
        // 2000 asks for 1500 x 2000.
        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).setPreferPictureSize(
            (pictureSize * 0.75f).toInt(),
            pictureSize
        )
        val previewWidth = containerWidth
        // The preview height follows the 3:4 ratio. A 1080 px container gives 1440.
        val previewHeight = (previewWidth.toFloat() / 0.75f).toInt()
        val params = findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).layoutParams as FrameLayout.LayoutParams
        params.topMargin = 0
        params.gravity = Gravity.TOP
        params.width = previewWidth
        params.height = previewHeight
        params.setMargins(0, 0, 0, 0)
        findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).requestLayout()
        findViewById<GridLines>(ViewIds.gridLines).setDrawBounds(
            RectF(
                0f, 0f, previewWidth.toFloat(), previewHeight.toFloat()
            )
        )
    }

    /**
     * Does nothing when the camera view is not in the layout.
     */
    fun takePicture() {
        if (findViewById<View>(ViewIds.cameraView) != null) {
            var shutter: Camera.ShutterCallback? = null
            // A non-null shutter callback, whose body does nothing, is passed only when the
            // shutter sound setting is on.
            if (CameraSettings.isShutterSoundEnabled(this)) {
                shutter = Camera.ShutterCallback { emptyShutterCallback() }
            }
            // The capture overlay stays visible until onResume, or a capture that brings no
            // picture, hides it again.
            findViewById<View>(ViewIds.captureOverlay).setVisibility(View.VISIBLE)
            findViewById<View>(ViewIds.captureOverlay).bringToFront()
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).takePicture(
                { data -> onPictureTaken(data) },
                shutter,
                "",
                1.0f,
                CameraSettings.mirrorFrontCamera(this)
            )
        }
    }

    /**
     * Works on a copy so the random overlays and vignette added at capture never change the live
     * preview chain.
     */
    fun launchHandleWithFilters(bitmap: Bitmap) {
        val filterConf = FilterConfig()
        filterConf.copyFrom(filterChain)
        // Vignette uses range 0.7 and low 0.4 when its toggle is selected.
        if (findViewById<View>(ViewIds.vignetteButton).isSelected) {
            filterConf.getAdjustConfig(FilterType.VIGNETTE_RANGE).value = 0.7f
            filterConf.getAdjustConfig(FilterType.VIGNETTE_LOW).value = 0.4f
        }
        // random picks skip the first entry of each list
        if (findViewById<View>(ViewIds.lightLeakButton).isSelected) {
            val lightList = FilterRepository.buildLightLeakFilters()
            // For a list of 5, nextInt(4) gives 0 to 3, and +1 picks an index from 1 to 4.
            val randomLight = lightList[Random().nextInt(lightList.size - 1) + 1]
            filterConf.setLightLeak((randomLight as LightLeakFilterInfo).filterPath)
            // Capture light leaks use 0.8, while picking a light leak in the list sets 0.7.
            filterConf.getAdjustConfig(FilterType.LightLeak).value = 0.8f
        }
        if (findViewById<View>(ViewIds.grainButton).isSelected) {
            val dustList = FilterRepository.buildDustFilters()
            val randomDust = dustList[Random().nextInt(dustList.size - 1) + 1]
            filterConf.setDust((randomDust as DustFilterInfo).filterPath)
            filterConf.getAdjustConfig(FilterType.Grain).value = 0.8f
        }
        if (findViewById<View>(ViewIds.threeDButton).isSelected) {
            val threeDList = FilterRepository.buildThreeDFilters()
            val randomThreeD = threeDList[Random().nextInt(threeDList.size - 1) + 1]
            filterConf.setThreeDFilter(randomThreeD as ThreeDFilterInfo)
            filterConf.getAdjustConfig(FilterType.ThreeD_Effect).value = 0.5f
        }
        // The bitmap and config are handed over through these static holders, not as intent
        // extras.
        ImageHolder.bitmap = bitmap
        CameraSettings.pendingConfig = (filterConf)
        startIntent(Intent(this, ImageHandleActivity::class.java))
    }

    override fun onFlowComplete() {}
    /**
     * Only ACTION_DOWN starts a focus. The touch is turned into 0 to 1 fractions of the view, so
     * (540, 720) on 1080 x 1440 gives (0.5, 0.5). Returning true consumes every event.
     */
    fun onPreviewTouch(v: View?, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            var xProp = event.x / findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView)
                .getWidth().toFloat()
            var yProp = event.y / findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView)
                .getHeight().toFloat()
            findViewById<AnimationImageView>(ViewIds.focusView).startFocus(event)
            findViewById<CameraGLSurfaceViewWithFrameRender>(ViewIds.cameraView).focusAtPoint(
                xProp,
                yProp
            ) { success, camera -> onFocusResult(success, camera) }
        }
        return true
    }

    /**
     * Fades the label out over 400 ms only when the last pending hide arrives. clearAnimation
     * stops any earlier animation first.
     */
    fun hideLabel() {
        if (--toastCount == 0) {
            findViewById<HelvaTextView>(ViewIds.filterNameLabel).clearAnimation()
            ViewAnimator.fadeOut(
                findViewById<HelvaTextView>(ViewIds.filterNameLabel),
                400
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in the Parcel constructor. aspectRatio comes last,
     * after the six constructor properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(scale)
        dest.writeInt(toastCount)
        dest.writeByte((if (flashEnabled) 1 else 0).toByte())
        dest.writeParcelable(lookupPreview, flags)
        dest.writeInt(timerSeconds)
        dest.writeByte((if (extraFlag) 1 else 0).toByte())
        dest.writeFloat(aspectRatio)
    }

    /**
     * aspectRatio is not a constructor parameter, so it is read in the body after the six
     * constructor fields.
     */
    constructor(`in`: Parcel) : this(
        scale = `in`.readFloat(),
        toastCount = `in`.readInt(),
        flashEnabled = `in`.readByte().toInt() != 0,
        lookupPreview = `in`.readParcelable(Bitmap::class.java.classLoader),
        timerSeconds = `in`.readInt(),
        extraFlag = `in`.readByte().toInt() != 0
    ) {
        aspectRatio = `in`.readFloat()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageCameraActivity> =
            object : Parcelable.Creator<ImageCameraActivity> {
                override fun createFromParcel(source: Parcel): ImageCameraActivity {
                    return ImageCameraActivity(source)
                }

                override fun newArray(size: Int): Array<ImageCameraActivity?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
