// Stand-in for XPopup (com.lxj.xpopup): the library is not served by any registry here.
// The layout sits in the middle of the window (no wider than the Builder's maxWidth, if set).
package com.lxj.xpopup.core

import android.content.Context

abstract class CenterPopupView(context: Context) : BasePopupView(context)
