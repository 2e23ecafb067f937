/*
 * Turns raw laser collection JSON messages into the latest parsed WSLaserCollectData, exposed in
 * state. emit queues messages on an unbounded channel, and a single coroutine on the IO dispatcher
 * takes them in arrival order, parses each one and replaces the state. A message that fails to
 * parse is logged and skipped, which leaves the previous state in place.
 */
package cn.galritra.agv_landscape.app.connect

import cn.galritra.agv_landscape.data.response.WSLaserCollectData
import cn.galritra.baseframe.util.Logger
import com.google.gson.Gson
import com.google.gson.JsonElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 激光点云数据实时消息通道管理器
 *
 * 外部通过 [emit] 推送数据
 * 内部协程串行消费并更新 [state]
 * 提供 [clear] 重置当前缓存状态
 * 提供 [shutdown] 终止消费协程
 */
object LaserCalibrationBus {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The buffer is unbounded, so emit can enqueue without suspending and keep arrival order.
     */
    private val channel = Channel<JsonElement>(Channel.UNLIMITED)

    private val _state = MutableStateFlow<WSLaserCollectData?>(null)
    val state: StateFlow<WSLaserCollectData?> = _state.asStateFlow()

    private val gson by lazy { Gson() }

    init {
        scope.launch {
            for (raw in channel) {
                runCatching {
                    gson.fromJson(raw, WSLaserCollectData::class.java)
                }.onSuccess { parsed ->
                    _state.value = parsed
                }.onFailure { err ->
                    Logger.e("LaserBus parse error: ${err.message}")
                }
            }
        }
    }

    /**
     * 推送一条原始消息
     */
    fun emit(json: JsonElement) {
        channel.trySend(json)
    }

    /**
     * 停止消费协程
     */
    fun shutdown() {
        // Once the channel is closed, emit no longer enqueues anything; cancelling the scope stops
        // the consumer, and nothing in this object restarts it.
        channel.close()
        scope.cancel()
    }

    /**
     * 清空当前实时状态
     */
    fun clear() {
        // Messages still waiting in the channel are parsed after this call and set the state
        // again.
        _state.value = null
    }
}
