/*
 * Collects a start scale, an end scale and a length, then plays X and Y scale animators together
 * in one AnimatorSet. Each start call builds a new set, so calling start twice runs two
 * overlapping animations.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

// A small builder: animate(view).scale(from, to).duration(ms).start().
class ViewPropertyAnimatorHelper private constructor(private val view: View) {
    /**
     * Both default to 1, so a start without a scale call leaves the view's size unchanged.
     */
    private var fromScale = 1f
    private var toScale = 1f
    private var duration = 300L

    fun scale(from: Float, to: Float): ViewPropertyAnimatorHelper {
        fromScale = from
        toScale = to
        return this
    }

    fun duration(ms: Long): ViewPropertyAnimatorHelper {
        duration = ms
        return this
    }

    fun start() {
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(view, View.SCALE_X, fromScale, toScale),
            ObjectAnimator.ofFloat(view, View.SCALE_Y, fromScale, toScale)
        )
        // Setting the duration on the set applies it to both child animators.
        set.duration = duration
        set.start()
    }

    companion object {
        @JvmStatic
        fun animate(view: View): ViewPropertyAnimatorHelper {
            // The constructor is private, so this is the only way to get a builder.
            return ViewPropertyAnimatorHelper(view)
        }
    }
}
