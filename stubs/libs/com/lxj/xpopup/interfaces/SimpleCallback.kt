// Stand-in for XPopup (com.lxj.xpopup): the library is not served by any registry here.
// The app only overrides onDismiss, which the popup calls after it has left the window.
package com.lxj.xpopup.interfaces

import com.lxj.xpopup.core.BasePopupView

open class SimpleCallback {
    open fun onDismiss(popupView: BasePopupView?) {}
}
