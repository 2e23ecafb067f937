/*
 * Plain value holder for the voiceWakeEnabled and floatingBallEnabled flags.
 */
package cn.galritra.agv_landscape.data.request

data class PreferencesStatusData(
    val voiceWakeEnabled: Boolean,
    val floatingBallEnabled: Boolean
)
