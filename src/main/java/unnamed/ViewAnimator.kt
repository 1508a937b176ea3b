/*
 * Fade and reset helpers. The fade helpers accept null views and do nothing for them. show and
 * hide use a fixed 300 ms, while fadeOut takes its own length. reset sets a blend layer's rotation
 * to the given value and its scale to 1 on both axes, then calls applyTransform.
 */
package unnamed

import android.view.View
import android.view.animation.AlphaAnimation
import com.pelbezo.kunicam.view.BlendFilterExtraFunctionView

object ViewAnimator {
    private const val DURATION = 300L

    // Makes the view visible, fading it in.
    @JvmStatic
    fun show(view: View?) {
        if (view == null) return
        // Visibility is set before the fade starts, so the view is drawn from the first frame of
        // the animation.
        view.visibility = View.VISIBLE
        val anim = AlphaAnimation(0f, 1f)
        anim.duration = DURATION
        view.startAnimation(anim)
    }

    @JvmStatic
    fun hide(view: View?) {
        fadeOut(view, DURATION)
    }

    // Takes the view out of layout at once; the running fade still draws it until it ends.
    @JvmStatic
    fun fadeOut(view: View?, duration: Long) {
        if (view == null) return
        val anim = AlphaAnimation(1f, 0f)
        anim.duration = duration
        view.startAnimation(anim)
        view.visibility = View.GONE
    }

    // Puts the blend layer back to the given rotation, unflipped.
    @JvmStatic
    fun reset(view: BlendFilterExtraFunctionView, degree: Int) {
        view.curDegree = degree
        view.curScaleX = 1f
        view.curScaleY = 1f
        view.applyTransform()
    }
}
