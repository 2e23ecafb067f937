// Stand-in for XPopup (com.lxj.xpopup): the library is not served by any registry here.
// Written from the app's callers. A popup is a full-window FrameLayout added on top of the
// activity's decor view; the layout from getImplLayoutId() is inflated into a content box that
// the subclass places (centre, bottom, full screen, next to an anchor).
//
// Lifecycle: the first show() inflates the layout, attaches the popup and calls onCreate();
// onShow() follows on the next main-looper turn. dismiss() removes the popup at once, then calls
// onDismiss(), the SimpleCallback's onDismiss and a dismissWith action. A dismissed popup can be
// shown again without a new onCreate(). onDestroy() runs when the host activity is destroyed;
// showing the popup after that builds it afresh (new layout, onCreate() again).
// The popup is a LifecycleOwner: CREATED from its first show, RESUMED while shown, back to
// CREATED when dismissed, DESTROYED with the host activity (just before onDestroy()).
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

abstract class BasePopupView(context: Context) : FrameLayout(context), LifecycleOwner {

    internal var xpInfo = PopupInfo()

    /** Holds the inflated layout; subclasses say where it sits. */
    internal val xpContent = ContentBox(context)

    private var implView: View? = null
    private var created = false
    private var showing = false
    private var backCallback: OnBackPressedCallback? = null
    private var lifecycleObserver: LifecycleEventObserver? = null
    private var afterDismiss: Runnable? = null
    private var touchDownOutside = false
    private val mainHandler = Handler(Looper.getMainLooper())
    private val showDone = Runnable { if (showing) onShow() }
    private var registry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = registry

    /** The root of the layout from getImplLayoutId(); there from the first show() on. */
    val popupImplView: View
        get() = implView ?: throw IllegalStateException("popupImplView exists only after show()")

    /** True from show() until dismiss(). */
    val isShow: Boolean
        get() = showing

    protected open fun getImplLayoutId(): Int = 0

    protected open fun onCreate() {}

    protected open fun onShow() {}

    protected open fun onDismiss() {}

    protected open fun onDestroy() {}

    /** Where the content box sits inside the full-window popup. */
    internal open fun xpContentParams(): LayoutParams =
        LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)

    fun show(): BasePopupView {
        if (showing) return this
        val activity = findActivity(context) ?: findActivity(xpInfo.builderContext)
            ?: throw IllegalStateException("XPopup needs an Activity context to show a popup")
        if (activity.isFinishing || activity.isDestroyed) return this
        if (!created) {
            build()
            if (registry.currentState == Lifecycle.State.DESTROYED) registry = LifecycleRegistry(this)
        }

        setBackgroundColor(if (xpInfo.hasShadowBg) SHADOW_COLOR else Color.TRANSPARENT)
        xpContent.maxWidth = xpInfo.maxWidth
        xpContent.layoutParams = xpContentParams()
        (parent as? ViewGroup)?.removeView(this)
        (activity.window.decorView as ViewGroup).addView(
            this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
        showing = true
        watchLifecycle(activity)

        if (!created) {
            created = true
            registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            onCreate()
        }
        if (!showing) return this // dismissed from onCreate
        registry.currentState = Lifecycle.State.RESUMED

        if (!xpInfo.isViewMode) {
            isFocusableInTouchMode = true
            requestFocus()
            if (activity is ComponentActivity) {
                val callback = object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() = onBackKey()
                }
                backCallback = callback
                activity.onBackPressedDispatcher.addCallback(callback)
            }
        }
        mainHandler.post(showDone)
        return this
    }

    fun dismiss() {
        if (!showing) return
        showing = false
        mainHandler.removeCallbacks(showDone)
        backCallback?.remove()
        backCallback = null
        hideSoftInput()
        (parent as? ViewGroup)?.removeView(this)
        if (registry.currentState.isAtLeast(Lifecycle.State.STARTED)) registry.currentState = Lifecycle.State.CREATED
        onDismiss()
        xpInfo.callback?.onDismiss(this)
        afterDismiss?.let {
            afterDismiss = null
            it.run()
        }
    }

    /** Dismisses, then runs [action]; runs it at once if the popup is not showing. */
    fun dismissWith(action: Runnable?) {
        if (!showing) {
            action?.run()
            return
        }
        afterDismiss = action
        dismiss()
    }

    private fun build() {
        xpContent.removeAllViews()
        val layoutId = getImplLayoutId()
        implView = if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, xpContent, false).also { xpContent.addView(it) }
        } else null
        if (xpContent.parent == null) addView(xpContent, 0)
    }

    private fun watchLifecycle(activity: Activity) {
        if (lifecycleObserver != null || activity !is LifecycleOwner) return
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) destroyForHost(activity)
        }
        lifecycleObserver = observer
        activity.lifecycle.addObserver(observer)
    }

    private fun destroyForHost(activity: Activity) {
        lifecycleObserver?.let { (activity as LifecycleOwner).lifecycle.removeObserver(it) }
        lifecycleObserver = null
        if (showing) {
            showing = false
            mainHandler.removeCallbacks(showDone)
            backCallback?.remove()
            backCallback = null
            afterDismiss = null
            (parent as? ViewGroup)?.removeView(this)
        }
        if (created) {
            created = false
            registry.currentState = Lifecycle.State.DESTROYED
            onDestroy()
        }
    }

    private fun onBackKey() {
        if (xpInfo.dismissOnBackPressed) dismiss()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (showing && !xpInfo.isViewMode && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP && !event.isCanceled) onBackKey()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    // Children get the touch first; this sees only what they left.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val outside = !isInContent(event)
        if (xpInfo.isTouchThrough) {
            if (event.actionMasked == MotionEvent.ACTION_DOWN && outside && xpInfo.dismissOnTouchOutside) dismiss()
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> touchDownOutside = outside
            MotionEvent.ACTION_UP -> {
                if (touchDownOutside && outside && xpInfo.dismissOnTouchOutside) dismiss()
                touchDownOutside = false
            }
            MotionEvent.ACTION_CANCEL -> touchDownOutside = false
        }
        return true
    }

    private fun isInContent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        return x >= xpContent.left && x < xpContent.right && y >= xpContent.top && y < xpContent.bottom
    }

    private fun hideSoftInput() {
        val token = windowToken ?: return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(token, 0)
    }

    /** A FrameLayout whose width never exceeds [maxWidth] (when above 0). */
    internal class ContentBox(context: Context) : FrameLayout(context) {
        var maxWidth = 0

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            var spec = widthMeasureSpec
            if (maxWidth > 0) {
                val size = MeasureSpec.getSize(spec)
                spec = when (MeasureSpec.getMode(spec)) {
                    MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)
                    else -> MeasureSpec.makeMeasureSpec(minOf(size, maxWidth), MeasureSpec.getMode(spec))
                }
            }
            super.onMeasure(spec, heightMeasureSpec)
        }
    }

    private companion object {
        const val SHADOW_COLOR = 0x7F000000

        fun findActivity(start: Context?): Activity? {
            var current = start
            while (current != null) {
                if (current is Activity) return current
                current = (current as? ContextWrapper)?.baseContext
            }
            return null
        }
    }
}
