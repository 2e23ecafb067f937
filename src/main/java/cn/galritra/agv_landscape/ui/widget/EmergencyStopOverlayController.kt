/*
 * Places a software emergency stop button in its own small window at the bottom-left of the
 * activity, and widens a status bar view's start padding so the button does not cover that view's
 * content. It also adds a copy of the button inside each popup that belongs to the same activity.
 * show() waits for the anchor's message queue before adding the window, then starts a coroutine
 * that scans all window roots for popups every 80 ms. One flow collector redraws the window button
 * and every tracked popup copy when the stop state changes. Any button's click reports the current
 * state to onActionClick through one shared debounce, and dismiss() cancels both coroutines,
 * removes every button and restores the padding.
 */
package cn.galritra.agv_landscape.ui.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleCoroutineScope
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.status.SoftwareEmergencyStopState
import cn.galritra.baseframe.ext.getDimensionExt
import cn.galritra.baseframe.util.Logger
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Hosts a fixed software emergency stop button above popup windows.
 */
class EmergencyStopOverlayController(
    private val activity: Activity,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val onActionClick: (Boolean) -> Unit,
) {

    /**
     * Looked up on first use, which is the first add or removal of the button window.
     */
    private val windowManager by lazy { activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager }

    /**
     * Non-null only while the button window is added; show(), the scan loop and attachToPopupHost
     * all treat it as the flag that the overlay is live.
     */
    private var buttonView: ImageView? = null
    private var collectJob: Job? = null
    /**
     * At most one scan loop runs at a time; see startPopupHostScan.
     */
    private var popupScanJob: Job? = null
    /**
     * Shared by every button, so a tap on a popup copy within a second of a tap on the window
     * button is ignored too.
     */
    private var lastClickTime = 0L
    /**
     * Popup copies that must be re-rendered on state changes and removed on dismiss; copies that
     * are no longer attached are pruned in renderAllButtons.
     */
    private val popupButtonViews = mutableSetOf<ImageView>()
    /**
     * Set together with originalPadding in reserveAnchorSpace, and cleared together with it in
     * restoreAnchorPadding.
     */
    private var reservedAnchor: View? = null
    private var originalPadding: PaddingSnapshot? = null
    /**
     * Limits reflection failures to one log line, since the scan repeats every 80 ms.
     */
    private var windowRootScanFailedLogged = false

    fun show() {
        if (buttonView != null || activity.isFinishing || activity.isDestroyed) return
        val anchor = findStatusBarAnchor() ?: return
        anchor.post {
            // The guard is checked again because show() may run twice, or the activity may finish,
            // before the posted runnable runs.
            if (buttonView != null || activity.isFinishing || activity.isDestroyed) return@post
            addOverlay(anchor)
        }
    }

    fun dismiss() {
        collectJob?.cancel()
        collectJob = null
        popupScanJob?.cancel()
        popupScanJob = null
        // runCatching keeps a failed removal from skipping the popup cleanup and padding restore
        // below; every step tolerates state that is already cleared.
        buttonView?.let { button ->
            runCatching { windowManager.removeViewImmediate(button) }
        }
        buttonView = null
        removePopupButtons()
        restoreAnchorPadding()
    }

    /**
     * Attach the button to the given popup, or scan all window roots for popups when none is given.
     */
    fun raiseAbovePopups(popupView: BasePopupView? = null) {
        // Without a popup, one immediate scan of all windows; with one, the attach waits until
        // that popup's queued work has run.
        if (popupView == null) {
            scanAndAttachToPopupHosts()
        } else {
            popupView.post {
                attachToPopupHost(popupView)
            }
        }
    }

    private fun addOverlay(anchor: View) {
        // Padding is reserved first and undone on both failure paths below, so the anchor does not
        // keep the extra inset without a button.
        reserveAnchorSpace(anchor)
        val buttonSize = dimen(R.dimen.dp_64)
        val button = createButton(buttonSize)
        // Panel window types need the parent window's token, so the add is skipped while the decor
        // view has none.
        val token = activity.window.decorView.windowToken
        if (token == null) {
            Logger.e("$TAG addView skipped: decorView token is null")
            restoreAnchorPadding()
            return
        }

        // Fall back to a plain panel window when the higher sub-panel layer is rejected.
        val added = addWindowView(
            button = button,
            params = createLayoutParams(buttonSize, TYPE_APPLICATION_ABOVE_SUB_PANEL, token),
            layerName = "TYPE_APPLICATION_ABOVE_SUB_PANEL",
        ) || addWindowView(
            button = button,
            params = createLayoutParams(buttonSize, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, token),
            layerName = "TYPE_APPLICATION_PANEL",
        )
        // Both layers were rejected: undo the padding and do not start the popup scan.
        if (!added) {
            restoreAnchorPadding()
            return
        }
        startPopupHostScan()
    }

    /**
     * FLAG_NOT_TOUCH_MODAL lets touches outside the button reach the windows behind it, and
     * FLAG_NOT_FOCUSABLE keeps key focus with the activity.
     */
    private fun createLayoutParams(buttonSize: Int, windowType: Int, token: IBinder): WindowManager.LayoutParams {
        return WindowManager.LayoutParams(
            buttonSize,
            buttonSize,
            windowType,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            // With START|BOTTOM gravity, x counts from the left edge and y from the bottom, the
            // same offsets the popup copies use as margins.
            gravity = Gravity.START or Gravity.BOTTOM
            x = dimen(R.dimen.dp_16)
            y = dimen(R.dimen.dp_8)
            this.token = token
            title = "SoftwareEmergencyStop"
        }
    }

    private fun addWindowView(
        button: ImageView,
        params: WindowManager.LayoutParams,
        layerName: String,
    ): Boolean {
        // Returns true only if addView succeeded; buttonView and the collector are set only after
        // that, so a rejected first layer leaves no state and the same button can be tried with
        // the next layer.
        return runCatching {
            windowManager.addView(button, params)
            buttonView = button
            collectJob = lifecycleScope.launch {
                SoftwareEmergencyStopState.isEmergencyStopped.collect { renderAllButtons(it) }
            }
        }.onFailure {
            Logger.e("$TAG addView failed with $layerName: ${it.message}", it)
        }.isSuccess
    }

    private fun startPopupHostScan() {
        // Keeps a second successful add from starting a second loop.
        if (popupScanJob?.isActive == true) return
        popupScanJob = lifecycleScope.launch {
            // Ends once dismiss clears buttonView or the activity finishes; delay also ends it
            // when the lifecycle scope is cancelled.
            while (buttonView != null && !activity.isFinishing && !activity.isDestroyed) {
                scanAndAttachToPopupHosts()
                delay(POPUP_SCAN_INTERVAL_MS)
            }
        }
    }

    private fun scanAndAttachToPopupHosts() {
        getWindowRootViews().forEach { rootView ->
            attachToPopupHostsIn(rootView)
        }
    }

    /**
     * Depth-first walk that keeps descending after a popup is found, so nested popups are reached
     * too.
     */
    private fun attachToPopupHostsIn(view: View) {
        if (view is BasePopupView) {
            attachToPopupHost(view)
        }
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                attachToPopupHostsIn(view.getChildAt(index))
            }
        }
    }

    // Reads the root views of all windows in the process through the hidden WindowManagerGlobal.
    private fun getWindowRootViews(): List<View> {
        // A missing class, method or field, or a refused access, yields an empty list; the scan
        // then finds nothing, and only raiseAbovePopups(popup) calls attach buttons.
        return runCatching {
            val windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal")
            val getInstance = windowManagerGlobalClass.getMethod("getInstance")
            val global = getInstance.invoke(null)
            val viewsField = windowManagerGlobalClass.getDeclaredField("mViews")
            viewsField.isAccessible = true
            (viewsField.get(global) as? List<*>)?.filterIsInstance<View>() ?: emptyList()
        }.onFailure {
            if (!windowRootScanFailedLogged) {
                windowRootScanFailedLogged = true
                Logger.e("$TAG scan window roots failed: ${it.message}", it)
            }
        }.getOrDefault(emptyList())
    }

    private fun attachToPopupHost(popupView: BasePopupView) {
        if (buttonView == null || activity.isFinishing || activity.isDestroyed) return
        // Popups created from another activity's context are ignored.
        if (!belongsToCurrentActivity(popupView)) return
        if (!ViewCompat.isAttachedToWindow(popupView)) {
            // Retried every 80 ms until the popup attaches; each retry checks the guards above
            // again.
            popupView.postDelayed({ attachToPopupHost(popupView) }, POPUP_ATTACH_RETRY_DELAY_MS)
            return
        }
        val existingButton = findPopupOverlayButton(popupView)
        // A popup seen again by the periodic scan already holds a tagged button, which is reused
        // and brought back in front of views added since, instead of adding a second copy.
        if (existingButton != null) {
            popupButtonViews += existingButton
            existingButton.bringToFront()
            existingButton.elevation = POPUP_OVERLAY_ELEVATION
            existingButton.render(SoftwareEmergencyStopState.isSoftEmergencyStopped)
            return
        }
        val buttonSize = dimen(R.dimen.dp_64)
        val button = createButton(buttonSize).apply {
            tag = POPUP_OVERLAY_TAG
            popupButtonViews += this
        }
        popupView.addView(
            button,
            FrameLayout.LayoutParams(buttonSize, buttonSize).apply {
                gravity = Gravity.START or Gravity.BOTTOM
                leftMargin = dimen(R.dimen.dp_16)
                bottomMargin = dimen(R.dimen.dp_8)
            }
        )
        button.bringToFront()
        button.elevation = POPUP_OVERLAY_ELEVATION
        // Renders every button rather than only this one, which also prunes detached popup copies
        // from the set.
        renderAllButtons(SoftwareEmergencyStopState.isSoftEmergencyStopped)
    }

    private fun removePopupButtons() {
        // Buttons that already have no parent are skipped and simply dropped by clear().
        popupButtonViews.toList().forEach { button ->
            (button.parent as? ViewGroup)?.let { parent ->
                runCatching { parent.removeView(button) }
            }
        }
        popupButtonViews.clear()
    }

    private fun findPopupOverlayButton(popupView: BasePopupView): ImageView? {
        // Searches from the last child, where bringToFront moves the button, and checks direct
        // children only.
        for (index in popupView.childCount - 1 downTo 0) {
            val child = popupView.getChildAt(index)
            if (child.tag == POPUP_OVERLAY_TAG && child is ImageView) {
                return child
            }
        }
        return null
    }

    private fun createButton(buttonSize: Int): ImageView {
        return ImageView(activity).apply {
            layoutParams = ViewGroup.LayoutParams(buttonSize, buttonSize)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = false
            isClickable = true
            isFocusable = false
            contentDescription = activity.getString(R.string.software_emergency_stop)
            render(SoftwareEmergencyStopState.isSoftEmergencyStopped)
            setOnClickListener {
                val now = System.currentTimeMillis()
                // Example: taps at 0 ms and 600 ms leave lastClickTime at 0, so the second tap is
                // dropped; a tap at 1000 ms passes.
                if (now - lastClickTime < CLICK_DEBOUNCE_INTERVAL) return@setOnClickListener
                lastClickTime = now
                vibrateClick()
                // The state is read at tap time, not captured when the button was created.
                onActionClick(SoftwareEmergencyStopState.isSoftEmergencyStopped)
            }
        }
    }

    private fun renderAllButtons(isEmergencyStopped: Boolean) {
        buttonView?.let { it.render(isEmergencyStopped) }
        // Popups that have closed leave their buttons detached, and removing them here keeps the
        // set from growing.
        popupButtonViews.removeAll { !ViewCompat.isAttachedToWindow(it) }
        popupButtonViews.forEach { it.render(isEmergencyStopped) }
    }

    private fun belongsToCurrentActivity(popupView: BasePopupView): Boolean {
        // Reference comparison against the activity found by unwrapping the popup's context.
        return findActivity(popupView.context) === activity
    }

    private fun findActivity(context: Context): Activity? {
        var current = context
        // Unwraps ContextWrapper layers until an Activity appears; a context that is neither gives
        // null, which never matches activity.
        while (current !is Activity) {
            if (current !is ContextWrapper) return null
            current = current.baseContext
        }
        return current
    }

    private fun ImageView.render(isEmergencyStopped: Boolean) {
        // Shows the reset image while stopped and the stop image otherwise.
        setImageResource(
            if (isEmergencyStopped) R.mipmap.illu_software_emergency_reset
            else R.mipmap.illu_software_emergency_stop
        )
    }

    private fun reserveAnchorSpace(anchor: View) {
        // Another call with the same anchor keeps the first snapshot, so the inset is never added
        // twice; a different anchor first gets the old one's padding restored.
        if (reservedAnchor === anchor) return
        restoreAnchorPadding()
        reservedAnchor = anchor
        originalPadding = PaddingSnapshot(
            start = ViewCompat.getPaddingStart(anchor),
            top = anchor.paddingTop,
            end = ViewCompat.getPaddingEnd(anchor),
            bottom = anchor.paddingBottom,
        )
        // Inset is the button's left offset (dp_16) plus its size (dp_64) plus a gap (dp_12); if
        // these resolve to 16, 64 and 12 px, a start padding of 10 becomes 102.
        val leftInset = dimen(R.dimen.dp_16) + dimen(R.dimen.dp_64) + dimen(R.dimen.dp_12)
        val snapshot = originalPadding ?: return
        ViewCompat.setPaddingRelative(
            anchor,
            snapshot.start + leftInset,
            snapshot.top,
            snapshot.end,
            snapshot.bottom,
        )
    }

    /**
     * Writes back the snapshot from reserveAnchorSpace; with nothing reserved it only clears the
     * fields.
     */
    private fun restoreAnchorPadding() {
        val anchor = reservedAnchor
        val snapshot = originalPadding
        if (anchor != null && snapshot != null) {
            ViewCompat.setPaddingRelative(anchor, snapshot.start, snapshot.top, snapshot.end, snapshot.bottom)
        }
        reservedAnchor = null
        originalPadding = null
    }

    private fun findStatusBarAnchor(): View? = activity.findViewById<View>(R.id.robotInfoStatusBar)

    /**
     * Dimension resources rounded to whole pixels, for example 10.5 px becomes 11.
     */
    private fun dimen(resId: Int): Int = getDimensionExt(resId).roundToInt()

    private fun vibrateClick() {
        val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (!vibrator.hasVibrator()) return
        // API 26 and later use VibrationEffect, older versions use the deprecated duration call;
        // without a vibrator service or hardware the click still proceeds without vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_DURATION_MS, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(VIBRATION_DURATION_MS)
        }
    }

    /**
     * Stored as start and end so restoring follows the layout direction.
     */
    private data class PaddingSnapshot(
        val start: Int,
        val top: Int,
        val end: Int,
        val bottom: Int,
    )

    private companion object {
        const val TAG = "EmergencyStopOverlay"
        const val CLICK_DEBOUNCE_INTERVAL = 1_000L
        const val VIBRATION_DURATION_MS = 50L
        const val POPUP_SCAN_INTERVAL_MS = 80L
        const val POPUP_ATTACH_RETRY_DELAY_MS = 80L
        /**
         * Elevation this high draws popup copies above sibling views with lower elevation.
         */
        const val POPUP_OVERLAY_ELEVATION = 10_000f
        const val POPUP_OVERLAY_TAG = "SoftwareEmergencyStopPopupOverlay"
        // Hidden WindowManager.LayoutParams window type, one layer above sub panels.
        const val TYPE_APPLICATION_ABOVE_SUB_PANEL = 1005
    }
}
