// Stand-in for XPopup (com.lxj.xpopup): the library is not served by any registry here.
// Only the animations the app names. The stand-in shows and hides popups without animating,
// so the value is kept but has no visible effect.
package com.lxj.xpopup.enums

enum class PopupAnimation {
    ScaleAlphaFromRightTop,
    ScaleAlphaFromRightBottom,
    ScrollAlphaFromRight,
}
