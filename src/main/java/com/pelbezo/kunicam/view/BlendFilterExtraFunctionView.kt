/*
 * Gives a blend-style filter its extra controls: rotate and flip buttons, a reset button,
 * intensity and opacity sliders, and a label that loads another resource for the filter. Apart
 * from the rotation and mirror values, it keeps no filter state. Each action asks the delegate for
 * the current FilterConfig, GL view and FilterType and pushes the change into the config. Call
 * setDelegate before the controls are used: the apply methods and bindFilterName return early
 * without a delegate, and the label click throws and only logs it. bindFilterName fits the panels
 * to the filter type and sets the sliders from the stored adjust values.
 */
package com.pelbezo.kunicam.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.filter.image.camera.film.polaroid.fuji.R
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.IndicatorStayLayout
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import org.wysaid.view.CameraGLSurfaceViewWithFrameRender
import org.wysaid.view.ImageGLSurfaceView
import unnamed.FilterConfig
import unnamed.FilterType
import unnamed.ViewAnimator
import unnamed.ViewIds
import upink.camera.com.commonlib.view.HelvaTextView

class BlendFilterExtraFunctionView constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs, 0) {
    /**
     * The methods below read these values again on each call and keep no copy of them.
     */
    interface BlendFilterDelegate {
        fun getFilterType(): FilterType
        fun getGlView(): GLSurfaceView
        fun getFilterConfig(): FilterConfig
    }

    /**
     * Rotation in steps of 90. Kotlin's % keeps the sign of the left side, so counterclockwise
     * turns go negative: 0, -90, -180, -270, then -360 % 360 gives 0. The range is therefore -270
     * to 270.
     */
    var curDegree = 0

    /**
     * Together with curScaleY, a mirror factor that stays at 1 or -1; each flip multiplies by -1,
     * so two flips give 1 again.
     */
    var curScaleX = 1f

    var curScaleY = 1f

    private var delegate: BlendFilterDelegate? = null

    fun setDelegate(delegate: BlendFilterDelegate) {
        this.delegate = delegate
    }

    private fun initLayout(layoutId: Int) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflates the layout straight into this ConstraintLayout, so the findViewById calls below
        // search its children.
        inflater.inflate(layoutId, this, true)

        findViewById<ImageView>(ViewIds.rotateClockwiseButton).setOnClickListener {
            curDegree = (curDegree + 90) % 360
            applyTransform()
        }

        findViewById<ImageView>(ViewIds.rotateCounterClockwiseButton).setOnClickListener {
            curDegree = (curDegree - 90) % 360
            applyTransform()
        }

        findViewById<ImageView>(ViewIds.flipVerticalButton).setOnClickListener {
            curScaleX *= 1f
            // A vertical flip changes only the Y factor, for example 1 to -1; multiplying X by 1
            // leaves it as it was.
            curScaleY *= -1f
            applyTransform()
        }

        findViewById<ImageView>(ViewIds.flipHorizontalButton).setOnClickListener {
            curScaleX *= -1f
            curScaleY *= 1f
            applyTransform()
        }

        findViewById<ImageView>(ViewIds.resetButton).setOnClickListener {
            // Leaves curDegree and both scale factors unchanged and does not call applyTransform.
            ViewAnimator.reset(this, 0)
        }

        findViewById<IndicatorSeekBar>(ViewIds.intensitySeekBar).apply {
            // Both sliders run from 0 to 100; applyIntensity and applyOpacity each map that range
            // to the config's own scale.
            max = 100f
            min = 0f
            setOnSeekChangeListener(object : OnSeekChangeListener {
                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
                override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
                override fun onSeeking(seekParams: SeekParams) {
                    // onSeeking fires during the drag, so the filter is updated at each step, not
                    // only on release.
                    applyIntensity(seekParams.progress)
                }
            })
        }

        findViewById<IndicatorSeekBar>(ViewIds.opacitySeekBar).apply {
            max = 100f
            min = 0f
            setOnSeekChangeListener(object : OnSeekChangeListener {
                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}
                override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
                override fun onSeeking(seekParams: SeekParams) {
                    applyOpacity(seekParams.progress)
                }
            })
        }

        // Cycles to the next resource of the current filter type and reapplies the filter
        findViewById<HelvaTextView>(ViewIds.infoText).setOnClickListener {
            try {
                // This uses !! where the other methods return early, so with no delegate it
                // throws, the catch below logs it, and the label stays as it was.
                val item = delegate!!
                val filterConfig = item.getFilterConfig()
                val view = item.getGlView()
                val filter_type = item.getFilterType()

                // Types other than these three load nothing new, but the config string is still
                // sent to the view below.
                if (filter_type === FilterType.MASKILTER) {
                    filterConfig.loadMaskilter()
                    findViewById<HelvaTextView>(ViewIds.infoText).text = filterConfig.maskName
                } else if (filter_type === FilterType.VIGNETTE) {
                    filterConfig.loadVignette()
                    findViewById<HelvaTextView>(ViewIds.infoText).text = filterConfig.vignetteName
                } else if (filter_type === FilterType.LightLeak) {
                    filterConfig.loadLightLeak()
                    findViewById<HelvaTextView>(ViewIds.infoText).text = filterConfig.lightLeakName
                }

                // Only these two GL view types get the new config string; any other view is left
                // as it is.
                if (view is ImageGLSurfaceView) {
                    view.setFilterWithConfig(filterConfig.getConfigString())
                } else if (view is CameraGLSurfaceViewWithFrameRender) {
                    view.setFilterWithConfig(filterConfig.getConfigString())
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun bindFilterName(name: String) {
        // Set before the try, so the name shows even when no delegate is set yet.
        findViewById<HelvaTextView>(ViewIds.filterName).text = name
        try {
            val item = delegate ?: return
            val filterConfig = item.getFilterConfig()
            val filter_type = item.getFilterType()
            val adjustConfig = filterConfig.getAdjustConfig(filter_type)

            // Both panels are made visible first, so one hidden for an earlier filter comes back.
            // ThreeD_Effect then hides both, Grain hides only the intensity slider, and ColorBlend
            // hides only the panel.
            findViewById<IndicatorStayLayout>(ViewIds.indicatorLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.panelLayout).visibility = View.VISIBLE

            if (filter_type === FilterType.ThreeD_Effect) {
                findViewById<IndicatorStayLayout>(ViewIds.indicatorLayout).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.panelLayout).visibility = View.GONE
            } else if (filter_type === FilterType.Grain) {
                findViewById<IndicatorStayLayout>(ViewIds.indicatorLayout).visibility = View.GONE
            } else if (filter_type === FilterType.ColorBlend) {
                findViewById<LinearLayout>(ViewIds.panelLayout).visibility = View.GONE
            }

            // Posted with a 100 ms delay. The stored intensity is ten times the slider scale, so a
            // stored 500 shows as 50, the reverse of applyIntensity.
            findViewById<IndicatorSeekBar>(ViewIds.intensitySeekBar)
                .postDelayed(
                    { findViewById<IndicatorSeekBar>(ViewIds.intensitySeekBar).setProgress((adjustConfig.intensity / 10).toFloat()) },
                    100
                )

            // Opacity is stored as a fraction, so 0.4 shows as 40, the reverse of progress / 100f
            // in applyOpacity.
            findViewById<IndicatorSeekBar>(ViewIds.opacitySeekBar)
                .postDelayed(
                    { findViewById<IndicatorSeekBar>(ViewIds.opacitySeekBar).setProgress(adjustConfig.value * 100) },
                    100
                )

            findViewById<HelvaTextView>(ViewIds.infoText).visibility = View.VISIBLE
            // Only these three types keep the resource label, and it shows the current resource's
            // name.
            if (filter_type === FilterType.MASKILTER) {
                findViewById<HelvaTextView>(ViewIds.infoText).text = filterConfig.maskName
            } else if (filter_type === FilterType.VIGNETTE) {
                findViewById<HelvaTextView>(ViewIds.infoText).text = filterConfig.vignetteName
            } else if (filter_type === FilterType.LightLeak) {
                findViewById<HelvaTextView>(ViewIds.infoText).text = filterConfig.lightLeakName
            } else {
                findViewById<HelvaTextView>(ViewIds.infoText).visibility = View.GONE
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the running rotation and mirror values, not the last step, so the config gets the full
     * transform each time.
     */
    fun applyTransform() {
        try {
            val item = delegate ?: return
            val filterConfig = item.getFilterConfig()
            val view = item.getGlView()
            val filter_type = item.getFilterType()

            filterConfig.applyTransform(
                curDegree,
                curScaleX,
                curScaleY,
                filter_type,
                view,
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun applyOpacity(progress: Int) {
        try {
            val item = delegate ?: return
            val filterConfig = item.getFilterConfig()
            val view = item.getGlView()
            val filter_type = item.getFilterType()

            // A progress of 40 becomes 0.4f. Image and camera views go to separate config methods,
            // and any other view type gets nothing.
            if (view is ImageGLSurfaceView) {
                filterConfig.applyOpacityImage(progress / 100f, filter_type, view)
            } else if (view is CameraGLSurfaceViewWithFrameRender) {
                filterConfig.applyOpacityCamera(progress / 100f, filter_type, view)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun applyIntensity(progress: Int) {
        try {
            val item = delegate ?: return
            val filterConfig = item.getFilterConfig()
            val view = item.getGlView()
            val filter_type = item.getFilterType()

            // Scales the slider's 0 to 100 up to 0 to 1000; for example 50 becomes 500. Unlike
            // applyOpacity, the config handles the view type.
            filterConfig.applyIntensityTo(progress * 10, filter_type, view)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Placed after the property declarations, so curDegree, the scale factors and delegate already
     * hold their start values when the listeners are built; delegate is still null at this point.
     */
    init {
        initLayout(R.layout.view_blendfilter_extrasetting)
    }
}
