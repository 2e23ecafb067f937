package cn.galritra.agv_landscape.app.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * In a full-screen (or translucent status bar) activity, adjustResize does not shrink the content
 * when the soft keyboard shows, so inputs near the bottom end up under the keyboard. This watches
 * the visible area of the window and sets the height of the content's first child to it while the
 * keyboard is up (the keyboard is taken to be up when it covers more than a quarter of the
 * window), and back to MATCH_PARENT when it goes.
 */
class AndroidBug5497Workaround private constructor(activity: Activity) {

    companion object {
        @JvmStatic
        fun assistActivity(activity: Activity) {
            AndroidBug5497Workaround(activity)
        }
    }

    private val childOfContent: View? =
        (activity.findViewById<View>(android.R.id.content) as? FrameLayout)?.getChildAt(0)
    private var usableHeightPrevious = 0

    init {
        childOfContent?.viewTreeObserver?.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    private fun possiblyResizeChildOfContent() {
        val child = childOfContent ?: return
        val usableHeightNow = computeUsableHeight(child)
        if (usableHeightNow == usableHeightPrevious) return
        val fullHeight = child.rootView.height
        if (fullHeight <= 0) return
        val keyboardHeight = fullHeight - usableHeightNow
        val params = child.layoutParams ?: return
        params.height = if (keyboardHeight > fullHeight / 4) {
            usableHeightNow
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        child.requestLayout()
        usableHeightPrevious = usableHeightNow
    }

    /** Bottom of the window's visible frame: the screen height minus what the keyboard covers. */
    private fun computeUsableHeight(view: View): Int {
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        return rect.bottom
    }
}
