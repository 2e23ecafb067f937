package cn.galritra.agv_landscape.app.ext

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

import cn.galritra.baseframe.ext.dp2px

/**
 * Enlarges the touch area of this view by [widthDp] x [heightDp] (half on each side) through a
 * TouchDelegate on its parent, once the parent has laid it out.
 */
fun View.expand(widthDp: Int, heightDp: Int) {
    val host = parent as View
    host.post {
        val rect = Rect()
        getHitRect(rect)
        rect.inset(-dp2px(widthDp) / 2, -dp2px(heightDp) / 2)
        host.touchDelegate = TouchDelegate(rect, this)
    }
}
