/*
 * Fluent extensions: grid and divider configure a RecyclerView and return it for chaining, refresh
 * and loadMore attach listeners, toJsonStr turns a value into JSON text, and
 * showWithHiddenNavigation shows a dialog while keeping the navigation bar hidden.
 */
package cn.galritra.baseframe.ext

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.galritra.baseframe.util.decoration.DefaultDecoration
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout

fun RecyclerView.grid(spanCount: Int): RecyclerView {
    layoutManager = GridLayoutManager(context, spanCount)
    return this
}

fun RecyclerView.divider(block: DefaultDecoration.() -> Unit): RecyclerView {
    addItemDecoration(DefaultDecoration(context).apply(block))
    return this
}

fun SmartRefreshLayout.refresh(block: () -> Unit): SmartRefreshLayout =
    apply { setOnRefreshListener { block() } }

fun SmartRefreshLayout.loadMore(block: () -> Unit): SmartRefreshLayout =
    apply { setOnLoadMoreListener { block() } }

/** A String is JSON text already (callers pass GsonUtil.toJson results); an empty one means no fields. */
fun Any?.toJsonStr(): String = if (this is String) ifEmpty { "{}" } else Gson().toJson(this)

/** Shows the dialog without bringing back the system navigation bar the screen hides. */
fun Dialog.showWithHiddenNavigation(context: Context) {
    val window = window ?: return show()
    // The window stays non-focusable while it appears, so showing it does not reset the screen's
    // system bar visibility; the bars are then hidden on the dialog's own window.
    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    show()
    WindowCompat.getInsetsController(window, window.decorView).apply {
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        hide(WindowInsetsCompat.Type.navigationBars())
    }
    // Cleared only after the bars are hidden, so the dialog can take focus and input again.
    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
}
