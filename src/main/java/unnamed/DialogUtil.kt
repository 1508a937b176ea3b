/*
 * Builds dialogs at the bottom of the screen through a chained BottomDialog and closes them by
 * tag. create stores the FragmentManager, the chained setters fill in layout, binder, dim and tag,
 * and show() adds the fragment. onCreateView inflates the layout and binds it, and onStart pins
 * the window to the bottom at full width. None of the setup survives a restart, and onCreate
 * handles that by dismissing.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

object DialogUtil {
    @JvmStatic
    fun create(fragmentManager: FragmentManager): BottomDialog {
        // show() needs this manager; without it, show() throws.
        return BottomDialog().also { it.hostManager = fragmentManager }
    }

    // Closes the dialog shown under tag, if any.
    @JvmStatic
    fun dismiss(fragmentManager: FragmentManager, tag: String) {
        (fragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    /**
     * A dialog along the bottom of the screen showing layoutRes, which bindView fills in. It is
     * set up by chained calls and shown with show().
     */
    class BottomDialog : DialogFragment() {
        internal var hostManager: FragmentManager? = null
        /**
         * Called once with the inflated view, before it is returned to the fragment.
         */
        private var binder: ((View) -> Unit)? = null
        /**
         * 0 means no layout; the dialog then shows nothing and dismisses itself.
         */
        private var layout = 0
        /**
         * Dims what lies behind the window, from 0 for none to 1 for fully dark.
         */
        private var dim = 0.5f
        /**
         * Null by default, in which case dismiss(tag) cannot find this dialog.
         */
        private var dialogTag: String? = null

        fun bindView(binder: (View) -> Unit): BottomDialog {
            this.binder = binder
            return this
        }

        fun layoutRes(layout: Int): BottomDialog {
            this.layout = layout
            return this
        }

        fun dimAmount(dim: Float): BottomDialog {
            this.dim = dim
            return this
        }

        fun tag(tag: String): BottomDialog {
            this.dialogTag = tag
            return this
        }

        fun show() {
            // Call it after the setters, since they only store values that are read when the
            // fragment is created.
            show(hostManager!!, dialogTag)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Set up by the chained calls only: one brought back after a restart has nothing to show.
            if (layout == 0) dismissAllowingStateLoss()
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            // Covers a restored dialog between the dismiss in onCreate and its removal.
            if (layout == 0) return null
            val view = inflater.inflate(layout, container, false)
            binder?.invoke(view)
            return view
        }

        override fun onStart() {
            super.onStart()
            val window = dialog?.window ?: return
            window.setGravity(Gravity.BOTTOM)
            // Full width and as tall as the content, set in onStart because the window exists by
            // then.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setDimAmount(dim)
        }
    }
}
