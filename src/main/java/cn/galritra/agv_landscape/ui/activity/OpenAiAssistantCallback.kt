/*
 * Function object that opens the AI assistant page for a given session id through the activity.
 */
package cn.galritra.agv_landscape.ui.activity

/**
 * 打开 AI 助手页面
 */
internal class OpenAiAssistantCallback(private val activity: RobotMainActivity) :
    Function1<String, Unit> {
    override fun invoke(sessionId: String) {
        activity.openAiAssistantPage(sessionId)
    }
}
