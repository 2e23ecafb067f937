/*
 * Keeps the open-loop linear and angular speeds in MMKV and publishes them as a StateFlow. The
 * first access to the object runs load, which reads both values, uses the defaults when storage is
 * unavailable or the key is absent, and clamps them. After that, set is the only writer: it
 * clamps, persists, then replaces the flow value. dataFor and applyTo turn the current snapshot
 * into signed Data payloads for the direction control.
 */
package cn.galritra.agv_landscape.app.util

import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.ui.widget.DirectionControllerRightView

import com.tencent.mmkv.MMKV

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 开环控制速度持久化（MMKV）。
 *
 * - 线速度范围 0~1.5、角速度范围 0~1.0，默认值分别为 0.35 / 0.6，越界自动裁剪。
 */
object OpenLoopSpeedStore {

    private const val KEY_LINE_SPEED = "open_loop_line_speed"
    private const val KEY_ANG_SPEED = "open_loop_ang_speed"

    /** 线速度范围 */
    private const val LINE_MIN = 0.0
    private const val LINE_MAX = 1.5

    /** 角速度范围 */
    private const val ANG_MIN = 0.0
    private const val ANG_MAX = 1.0

    /** 默认线速度 */
    private const val LINE_DEFAULT = 0.35

    /** 默认角速度 */
    private const val ANG_DEFAULT = 0.60

    private val kv: MMKV? by lazy { MMKV.defaultMMKV() }

    /**
     * The initial value comes from load when the object is initialized; later changes reach
     * subscribers only through set.
     */
    private val _flow = MutableStateFlow(load())
    val flow: StateFlow<OpenLoopSpeed> = _flow

    private fun load(): OpenLoopSpeed {
        // The returned speeds are clamped after reading, so a stored 2.0 comes back as 1.5 and a
        // negative value as 0.0.
        val line = kv?.decodeDouble(KEY_LINE_SPEED, LINE_DEFAULT) ?: LINE_DEFAULT
        val ang = kv?.decodeDouble(KEY_ANG_SPEED, ANG_DEFAULT) ?: ANG_DEFAULT
        return OpenLoopSpeed(
            lineSpeed = line.coerceIn(LINE_MIN, LINE_MAX),
            angSpeed = ang.coerceIn(ANG_MIN, ANG_MAX),
        )
    }

    /** 当前生效的速度快照 */
    fun get(): OpenLoopSpeed = _flow.value

    /** 持久化并刷新内部 Flow；越界自动裁剪 */
    fun set(lineSpeed: Double, angSpeed: Double) {
        // Clamping happens before persisting, so storage and the flow only ever hold in-range
        // values, for example -0.2 becomes 0.0 and 3.0 becomes 1.5.
        val line = lineSpeed.coerceIn(LINE_MIN, LINE_MAX)
        val ang = angSpeed.coerceIn(ANG_MIN, ANG_MAX)
        kv?.encode(KEY_LINE_SPEED, line)
        kv?.encode(KEY_ANG_SPEED, ang)
        // The flow is updated even when kv is null, so the new speeds take effect for this run
        // without being saved.
        _flow.value = OpenLoopSpeed(line, ang)
    }

    /**
     * 根据方向返回 [Data] 载荷。
     * 上/下 → 线速度（前/后）；左/右 → 角速度。
     */
    fun dataFor(direction: DirectionControllerRightView.Direction): Data {
        val s = get()
        // With the defaults, UP gives (0.35, 0.0), DOWN (-0.35, 0.0), LEFT (0.0, 0.6) and RIGHT
        // (0.0, -0.6), with the sign giving the opposite sense.
        return when (direction) {
            DirectionControllerRightView.Direction.UP ->
                Data(s.lineSpeed, 0.0)
            DirectionControllerRightView.Direction.DOWN ->
                Data(-s.lineSpeed, 0.0)
            DirectionControllerRightView.Direction.LEFT ->
                Data(0.0, s.angSpeed)
            DirectionControllerRightView.Direction.RIGHT ->
                Data(0.0, -s.angSpeed)
        }
    }

    /**
     * 应用当前已保存的速度到方向控件。
     */
    fun applyTo(view: DirectionControllerRightView) {
        val s = get()
        // Passes the same four payloads dataFor builds, in the order up, down, left, right, so
        // call this again after set to push new speeds to the view.
        view.setAllDirectionSpeeds(
            Data(s.lineSpeed, 0.0),
            Data(-s.lineSpeed, 0.0),
            Data(0.0, s.angSpeed),
            Data(0.0, -s.angSpeed),
        )
    }
}
