// Stand-in for XPopup (com.lxj.xpopup): the library is not served by any registry here.
// XPopup.Builder with the options the app chains; asCustom() hands them to the popup, whose
// show() puts it over the activity (see core/BasePopupView.kt).
package com.lxj.xpopup

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.SimpleCallback

class XPopup private constructor() {

    class Builder(context: Context?) {
        private val info = PopupInfo().also { it.builderContext = context }

        fun dismissOnBackPressed(value: Boolean): Builder = apply { info.dismissOnBackPressed = value }

        fun dismissOnTouchOutside(value: Boolean): Builder = apply { info.dismissOnTouchOutside = value }

        /** Dim the window behind the popup (default true). */
        fun hasShadowBg(value: Boolean): Builder = apply { info.hasShadowBg = value }

        /** Touches the popup does not use reach the views under it. */
        fun isTouchThrough(value: Boolean): Builder = apply { info.isTouchThrough = value }

        /** Leave the back key to the activity. */
        fun isViewMode(value: Boolean): Builder = apply { info.isViewMode = value }

        /** Anchor for an AttachPopupView. */
        fun atView(view: View?): Builder = apply { info.atView = view }

        /** Upper bound of the content width, in px. */
        fun maxWidth(px: Int): Builder = apply { info.maxWidth = px }

        fun setPopupCallback(callback: SimpleCallback?): Builder = apply { info.callback = callback }

        // Kept, without effect in the stand-in (see core/PopupInfo.kt).
        fun popupAnimation(animation: PopupAnimation?): Builder = apply { info.popupAnimation = animation }

        fun hasNavigationBar(value: Boolean): Builder = apply { info.hasNavigationBar = value }

        fun isLightStatusBar(value: Boolean): Builder = apply { info.isLightStatusBar = value }

        fun hasStatusBarShadow(value: Boolean): Builder = apply { info.hasStatusBarShadow = value }

        fun isDarkTheme(value: Boolean): Builder = apply { info.isDarkTheme = value }

        fun enableDrag(value: Boolean): Builder = apply { info.enableDrag = value }

        fun autoOpenSoftInput(value: Boolean): Builder = apply { info.autoOpenSoftInput = value }

        /** Gives the options to [popupView] and returns it (null is accepted like the Java API, and fails). */
        fun asCustom(popupView: BasePopupView?): BasePopupView {
            requireNotNull(popupView) { "asCustom needs a popup view" }
            popupView.xpInfo = info
            return popupView
        }
    }
}
