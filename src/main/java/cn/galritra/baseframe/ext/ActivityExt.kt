package cn.galritra.baseframe.ext

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment

/** Activities in the order they were last resumed; the last one is on top. */
private val activityStack = mutableListOf<Activity>()

/** Keeps [activityStack]; the Application registers it. */
object ActivityStackCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityStack.remove(activity)
        activityStack.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        activityStack.remove(activity)
        activityStack.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}

val currentActivity: Activity?
    @JvmName("currentActivityOrNull") get() = activityStack.lastOrNull()

fun getCurrentActivity(): Activity? = currentActivity

fun finishAllActivity() {
    activityStack.toList().forEach { it.finish() }
}

fun Context.toStartActivity(cls: Class<*>, bundle: Bundle? = null) {
    val intent = Intent(this, cls)
    bundle?.let { intent.putExtras(it) }
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

fun Fragment.toStartActivity(cls: Class<*>, bundle: Bundle? = null) {
    requireContext().toStartActivity(cls, bundle)
}

/** From a view such as a popup: started from the view's context. */
fun View.toStartActivity(cls: Class<*>, bundle: Bundle? = null) {
    context.toStartActivity(cls, bundle)
}

/**
 * Lays the content under a status bar of [color] (0 = transparent), with dark icons when
 * [darkMode] is true.
 */
fun Activity.immersive(color: Int = Color.TRANSPARENT, darkMode: Boolean = false) {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = color
    darkMode(darkMode)
}

@JvmName("immersiveActivity")
fun immersive(activity: Activity, color: Int, darkMode: Boolean) = activity.immersive(color, darkMode)

/** As [immersive], and pads [view] (a title bar) by the status bar's height. */
fun immersive(activity: Activity, view: View, darkMode: Boolean) {
    activity.immersive(Color.TRANSPARENT, darkMode)
    val top = view.paddingTop
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        v.updatePadding(top = top + insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
        insets
    }
}

fun Fragment.immersive() {
    requireActivity().immersive()
}

fun Activity.darkMode(dark: Boolean) {
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = dark
}

@JvmName("darkModeActivity")
fun darkMode(activity: Activity, dark: Boolean) = activity.darkMode(dark)

/** Shows or hides the system navigation bar (hidden, it comes back transiently on a swipe). */
fun Activity.setNavigationBar(show: Boolean) {
    val controller = WindowInsetsControllerCompat(window, window.decorView)
    if (show) {
        controller.show(WindowInsetsCompat.Type.navigationBars())
    } else {
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.navigationBars())
    }
}

@JvmName("setNavigationBarActivity")
fun setNavigationBar(activity: Activity, show: Boolean) = activity.setNavigationBar(show)
