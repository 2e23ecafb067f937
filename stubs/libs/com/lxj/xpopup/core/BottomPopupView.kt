// Stand-in for XPopup (com.lxj.xpopup): the library is not served by any registry here.
// The layout spans the window's width at its bottom edge.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity

abstract class BottomPopupView(context: Context) : BasePopupView(context) {
    override fun xpContentParams(): LayoutParams =
        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
}
