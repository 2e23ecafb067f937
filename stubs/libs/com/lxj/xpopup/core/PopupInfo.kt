// Stand-in for XPopup (com.lxj.xpopup): the library is not served by any registry here.
// The options XPopup.Builder collects and asCustom hands to the popup. Internal: the app never
// reads them.
package com.lxj.xpopup.core

import android.content.Context
import android.view.View
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.SimpleCallback

internal class PopupInfo {
    /** The context given to the Builder; used when the popup's own context is not an Activity. */
    var builderContext: Context? = null
    var dismissOnBackPressed = true
    var dismissOnTouchOutside = true
    var hasShadowBg = true
    /** Touches the popup does not use go on to the views under it. */
    var isTouchThrough = false
    /** Back is left to the activity (no back handler is registered and focus is not taken). */
    var isViewMode = false
    var atView: View? = null
    /** Upper bound of the content width in px; 0 means none. */
    var maxWidth = 0
    var callback: SimpleCallback? = null

    // Accepted and kept, with no effect in the stand-in (no animations, no status or navigation
    // bar styling, no drag to dismiss, the soft keyboard is never opened on show).
    var popupAnimation: PopupAnimation? = null
    var hasNavigationBar = true
    var isLightStatusBar = false
    var hasStatusBarShadow = false
    var isDarkTheme = false
    var enableDrag = true
    var autoOpenSoftInput = false
}
