/*
 * Runs when a popup closes and clears the activity's stored popup reference, but only if that
 * reference still points to the popup held in the shared Ref.
 */
package cn.galritra.agv_landscape.ui.activity

import cn.galritra.agv_landscape.ui.widget.AiAssistantPopupView
import kotlin.UninitializedPropertyAccessException
import kotlin.jvm.internal.Ref

/**
 * 弹窗关闭时：清除持有的 aiAssistantPopup 引用
 */
internal class ClearAiPopupCallback(
    private val activity: RobotMainActivity,
    private val popup: Ref.ObjectRef<AiAssistantPopupView>
) :
    Function0<Unit> {
    override fun invoke() {
        // An unfilled Ref throws here, just like reading an uninitialized lateinit.
        val element = popup.element
            ?: throw UninitializedPropertyAccessException("lateinit property popup has not been initialized")
        // The identity check keeps a newer popup, opened after this one, from being cleared.
        if (activity.aiAssistantPopup === element) {
            activity.aiAssistantPopup = null
        }
    }
}
