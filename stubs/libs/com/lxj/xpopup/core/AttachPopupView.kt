// Stand-in for XPopup (com.lxj.xpopup): the library is not served by any registry here.
// The layout is placed next to the Builder's atView: below it (above when there is no room
// below), left edges aligned when the anchor is in the left half of the window, right edges
// aligned otherwise, kept inside the window. Without an anchor it is centred.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity

abstract class AttachPopupView(context: Context) : BasePopupView(context) {

    override fun xpContentParams(): LayoutParams =
        LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val box = xpContent
        val w = box.measuredWidth
        val h = box.measuredHeight
        val width = right - left
        val height = bottom - top
        val anchor = xpInfo.atView
        if (anchor == null || !anchor.isAttachedToWindow) {
            val x = (width - w) / 2
            val y = (height - h) / 2
            box.layout(x, y, x + w, y + h)
            return
        }
        val anchorPos = IntArray(2).also { anchor.getLocationInWindow(it) }
        val ownPos = IntArray(2).also { getLocationInWindow(it) }
        val aLeft = anchorPos[0] - ownPos[0]
        val aTop = anchorPos[1] - ownPos[1]
        val aRight = aLeft + anchor.width
        val aBottom = aTop + anchor.height

        var x = if (aLeft + anchor.width / 2 <= width / 2) aLeft else aRight - w
        x = x.coerceIn(0, maxOf(0, width - w))
        var y = if (aBottom + h <= height || aTop - h < 0) aBottom else aTop - h
        y = y.coerceIn(0, maxOf(0, height - h))
        box.layout(x, y, x + w, y + h)
    }
}
