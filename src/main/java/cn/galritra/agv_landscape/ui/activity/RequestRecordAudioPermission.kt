/*
 * Function object that hands a boolean result callback to the activity's record-audio permission
 * request and holds no state of its own.
 */
package cn.galritra.agv_landscape.ui.activity

internal class RequestRecordAudioPermission(private val activity: RobotMainActivity) : Function1<(Boolean) -> Unit, Unit> {
    override fun invoke(function1: (Boolean) -> Unit) {
        activity.requestRecordAudioPermission(function1)
    }
}
