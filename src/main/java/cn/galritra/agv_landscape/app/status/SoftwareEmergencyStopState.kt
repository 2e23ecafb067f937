/*
 * Keeps one process-wide soft emergency stop flag in a StateFlow that starts false. markStopped
 * sets it, while power-on and disconnect both clear it. Observers collect the flow, and
 * isSoftEmergencyStopped reads the current value directly.
 */
package cn.galritra.agv_landscape.app.status

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 软件急停状态（前端内存态）
 */
object SoftwareEmergencyStopState {
    private val _isEmergencyStopped = MutableStateFlow(false)
    val isEmergencyStopped: StateFlow<Boolean> = _isEmergencyStopped.asStateFlow()

    val isSoftEmergencyStopped: Boolean
        get() = _isEmergencyStopped.value

    fun markStopped() {
        // StateFlow drops equal values, so marking an already stopped state does not notify
        // collectors again.
        _isEmergencyStopped.value = true
    }

    fun resetForPowerOn() {
        // 重新上电：清理历史急停态
        _isEmergencyStopped.value = false
    }

    fun clearOnDisconnect() {
        // 断开连接时清理急停态
        _isEmergencyStopped.value = false
    }
}
