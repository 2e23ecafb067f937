/*
 * Runs a full-screen laser calibration popup in three stages: a ready panel, a collection panel
 * where the operator drives the robot with two direction pads while progress streams in, and a
 * loading state after confirmation. Holding a pad sends a JSON move frame over WebSocketPingPong
 * every 300 ms, and releasing it sends one zero-speed frame. Progress and status come from
 * LaserCalibrationBus.state, which is collected in uiScope from attach until detach. A calibration
 * result can arrive from the bus status or from the view model's confirmCalibrationData, and both
 * paths check hasCalibrationResultShown, so only the first result shows a toast and dismisses the
 * popup. The binding exists only between onCreate and onDestroy.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.view.View
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.connect.LaserCalibrationBus
import cn.galritra.agv_landscape.app.connect.WebSocketPingPong
import cn.galritra.agv_landscape.data.response.CalibrationStatus
import cn.galritra.agv_landscape.data.response.Data
import cn.galritra.agv_landscape.data.response.WSMoveData
import cn.galritra.agv_landscape.data.response.WSTypeData
import cn.galritra.agv_landscape.databinding.PopupLaserCalibrationLayoutBinding
import cn.galritra.agv_landscape.ui.viewmodel.ConfigLaserCalibrationViewModel
import cn.galritra.baseframe.ext.getStringExt
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.impl.FullScreenPopupView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.sample

/**
 * The view model is passed in by the caller and only called or observed here, with this popup as
 * the lifecycle owner of its observers.
 */
class LaserCalibrationPopupView(
    context: Context,
    val configLaserCalibrationViewModel: ConfigLaserCalibrationViewModel
) :
    FullScreenPopupView(context) {
    // VM 由外部注入
    private var _binding: PopupLaserCalibrationLayoutBinding? = null
    /**
     * Throws if read before onCreate binds the layout or after onDestroy clears it, so every view
     * access must fall inside that window.
     */
    private val binding get() = _binding!!
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings, and Main.immediate runs
     * the collectors and move loops on the main thread, where views may be touched.
     */
    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var laserCollectJob: Job? = null     // collected_data_count 订阅
    private var laserStatusJob: Job? = null      // status 订阅
    /**
     * Shared by the status collector and the confirmCalibrationData observer so that a single
     * calibration shows one toast and one dismiss, even if both report a result.
     */
    var hasCalibrationResultShown = false


    /**
     * FullScreenPopupView inflates this layout, and onCreate then binds it through popupImplView.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.popup_laser_calibration_layout
    }

    override fun onCreate() {
        super.onCreate()
        _binding = PopupLaserCalibrationLayoutBinding.bind(popupImplView)
        // Reset on each onCreate so a result from an earlier session does not block the new one.
        hasCalibrationResultShown = false
        LaserCalibrationBus.clear()
        initMoveController()
        initReadyUI()
    }

    /**
     * 初始化移动控制器
     */
    private fun initMoveController() {
        // 定义速度配置
        val LEVELS = floatArrayOf(0.1f, 0.3f, 0.6f, 1.0f, 1.5f)  // 线速度
        // The slider value indexes both arrays together, so index 2 gives 0.6 m/s and 0.5 rad/s.
        val ANGULAR_LEVELS = floatArrayOf(0.1f, 0.3f, 0.5f, 0.8f, 1.0f)
        // 7. 初始化速度范围（关键步骤）
        updateSpeedConfig(binding.sliderLaserSpeed.value.toInt(), LEVELS, ANGULAR_LEVELS);
        // 8. 设置默认值（0.6m/s | 0.5rad/s）
        binding.sliderLaserSpeed.value = 2f;
        // 4. 更新UI
        updateSpeedConfig(binding.sliderLaserSpeed.value.toInt(), LEVELS, ANGULAR_LEVELS);

        // 10. 实时更新速度显示
        binding.sliderLaserSpeed.addOnChangeListener { slider, value, fromUser ->
            updateSpeedConfig(value.toInt().coerceIn(0, LEVELS.lastIndex), LEVELS, ANGULAR_LEVELS);
        };

        // 11. 设置方向的回调
        binding.dirRihgt.setOnDirectionListener(object : DirectionControllerRightView.OnDirectionListener {
            // Each pad keeps its own job, so a new press cancels the previous repeat loop before
            // starting another.
            private var job: Job? = null
            override fun onDirectionDown(
                direction: DirectionControllerRightView.Direction,
                data: Data
            ) {
                job?.cancel()
                // The loop resends the same Data captured at press time, with 1 as the second
                // argument, until onDirectionUp cancels it.
                job = uiScope.launch {
                    while (isActive) {
                        val moveData = WSMoveData(data, 1, 2)
                        WebSocketPingPong.sendMessage(Gson().toJson(moveData))
                        delay(300) // 按住后持续上报
                    }
                }
            }

            override fun onDirectionUp(direction: DirectionControllerRightView.Direction) {
                // 松手：停止持续上报，再显式发送一帧停止
                job?.cancel()
                // The explicit zero frame, sent with 2 as the second argument, follows the cancel
                // so that the last frame the robot receives is a stop.
                val data = Data(linear = 0.0, angular = 0.0)
                val moveData = WSMoveData(data, 2, 2)
                WebSocketPingPong.sendMessage(Gson().toJson(moveData))
            }

        })

        // 11. 设置方向的回调
        binding.dirLeft.setOnDirectionListener(object : DirectionControllerLeftView.OnDirectionListener {
            // Same press and release protocol as the right pad, but with the diagonal vectors set
            // in updateSpeedConfig.
            private var job: Job? = null
            override fun onDirectionDown(
                direction: DirectionControllerLeftView.Direction,
                data: Data
            ) {
                job?.cancel()
                job = uiScope.launch {
                    while (isActive) {
                        val moveData = WSMoveData(data, 1, 2)
                        WebSocketPingPong.sendMessage(Gson().toJson(moveData))
                        delay(300) // 按住后持续上报
                    }
                }
            }

            override fun onDirectionUp(direction: DirectionControllerLeftView.Direction) {
                // 松手：停止持续上报，再显式发送一帧停止
                job?.cancel()
                val data = Data(linear = 0.0, angular = 0.0)
                val moveData = WSMoveData(data, 2, 2)
                WebSocketPingPong.sendMessage(Gson().toJson(moveData))
            }

        })
    }

    /**
     * 更新UI与速度配置的映射
     */
    private fun updateSpeedConfig(
        index: Int,
        linearLevels: FloatArray,
        angularLevels: FloatArray
    ) {
        // An index past the arrays yields 0, so the label shows 0.0 and every pad vector becomes
        // zero instead of throwing.
        val linearSpeed = linearLevels.getOrNull(index) ?: 0f
        val angularSpeed = angularLevels.getOrNull(index) ?: 0f
        // At index 3 the label reads 1.0 m/s | 1.0 rad/s, and the right pad below maps up and down
        // to pure linear speed and left and right to pure angular speed, positive for up and left.
        binding.tvSpeedConfig.text = String.format("%.1f m/s | %.1f rad/s", linearSpeed, angularSpeed);
        // 动态改每个方向的速度向量
        binding.dirRihgt.setAllDirectionSpeeds(
            upSpeed = Data(linear = linearSpeed.toDouble(), angular = 0.0),
            downSpeed = Data(linear = -linearSpeed.toDouble(), angular = 0.0),
            leftSpeed = Data(linear = 0.0, angular = angularSpeed.toDouble()),
            rightSpeed = Data(linear = 0.0, angular = -angularSpeed.toDouble())
        )
        // The left pad always combines both. At index 1, nw is (0.3, 0.3), ne (0.3, -0.3), sw
        // (-0.3, 0.3) and se (-0.3, -0.3).
        binding.dirLeft.setAllDirectionSpeeds(
            nwSpeed = Data(linear = linearSpeed.toDouble(), angular = angularSpeed.toDouble()),
            neSpeed = Data(linear = linearSpeed.toDouble(), angular = -angularSpeed.toDouble()),
            swSpeed = Data(linear = -linearSpeed.toDouble(), angular = angularSpeed.toDouble()),
            seSpeed = Data(linear = -linearSpeed.toDouble(), angular = -angularSpeed.toDouble())
        )
    }


    /***
     * 环境准备界面
     */
    private fun initReadyUI() {
        // 显示环境准备界面，隐藏数据采集界面
        binding.linCollect1.visibility = View.VISIBLE;
        // Only the ready panel is visible, so the collection buttons cannot be pressed yet.
        binding.linCollect2.visibility = View.GONE;

        // 设置环境准备界面的文本内容
        binding.tvLaserData.text = getStringExt(R.string.calibration_preparation) // 校准准备
        binding.tvLaserContent.text = getStringExt(R.string.auto_collect_position_tip)

        // 设置开始采集按钮的点击事件：切换到数据采集界面并开始数据采集
        binding.tvStartCollect1.setOnClickListener {
            // Starts collection, which also registers the observers and button handlers of the
            // collection stage.
            initLaserCalibration()
        }

        // 设置取消采集按钮的点击事件：关闭弹窗
        binding.tvCancelCollect1.setOnClickListener {
            // Nothing has been started on the view model at this stage, so closing needs no cancel
            // call.
            dismiss()
        }
    }


    /**********数据采集相关逻辑***********/
    private fun initLaserCalibration() {
        // 设置数据采集界面的视图
        binding.linCollect1.visibility = View.GONE;
        // Switches to the collection panel with a zero count out of a fixed target of 2000 frames.
        binding.linCollect2.visibility = View.VISIBLE;
        binding.lottieLaserLoading.visibility = View.VISIBLE;
        binding.tvLaserData.text =
            getStringExt(R.string.data_collected) + " 0/2000 " + getStringExt(R.string.frame_data) // 数据已采集
        binding.tvLaserContent.text =
            getStringExt(R.string.calibration_in_progress)

        // 开始采集完成开始校准
        configLaserCalibrationViewModel.startCollectCalibration()

        // 监听通知上位机开始采集（WS）
        configLaserCalibrationViewModel.startCollectData.observe(this) { data ->
            if (data) {
                // When the view model reports that collection has begun, the host is told to start
                // collecting with a WSTypeData of 7.
                val laserStartCollectionData = WSTypeData(7)
                WebSocketPingPong.sendMessage(Gson().toJson(laserStartCollectionData))
            }
        }

        // 设置取消采集按钮的点击事件：取消采集并关闭弹窗
        binding.tvCancelCollect.setOnClickListener {
            configLaserCalibrationViewModel.cancelCollectCalibration()
            // Cancellation goes to the view model before the popup closes.
            dismiss() // 关闭弹窗
        }

        // 设置开始校准按钮的点击事件：确认校准并显示加载界面
        binding.tvStartCollect.setOnClickListener {
            // The loading panel replaces the button panel, so confirmation cannot be pressed twice
            // while the result is pending.
            configLaserCalibrationViewModel.confirmCalibration()
            binding.linLaserCollect.visibility = View.GONE;
            binding.linLaserCollectLoading.visibility = View.VISIBLE;
        }

        // Handles the result of the confirmation call: success refreshes the calibration config,
        // and both outcomes dismiss the popup, unless the bus status already showed a result.
        configLaserCalibrationViewModel.confirmCalibrationData.observe(this) { data ->
            if (!hasCalibrationResultShown) {
                hasCalibrationResultShown = true
                if (data) {
                    ToastUtils.show(getStringExt(R.string.calibration_success))
                    configLaserCalibrationViewModel.getCollectCalibrationConfig()
                } else {
                    ToastUtils.show(getStringExt(R.string.calibration_failed))
                }
                dismiss() // 无论成功或失败，校准流程结束后关闭弹窗
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // sample(100) passes on at most the latest state in each 100 ms window, so a burst of
        // count updates redraws the label about ten times a second.
        laserCollectJob = uiScope.launch {
            LaserCalibrationBus.state
                .filterNotNull()
                .sample(100)                 // 节流防抖（100ms）；按需调大
                .collect { data ->
                    val collected = data.collected_data_count
                    binding.tvLaserData.text =
                        getStringExt(R.string.data_collected) + " $collected/2000 " + getStringExt(R.string.frame_data)
                    // The confirm button stays disabled below 1500 frames, so 1499 keeps it off
                    // and 1500 turns it on.
                    binding.tvStartCollect.isEnabled = collected >= 1500
                }
        }


        // distinctUntilChanged lets repeated states with the same status, such as ordinary count
        // updates, through only once, so the result logic runs once per status change.
        laserStatusJob = uiScope.launch {
            LaserCalibrationBus.state
                .filterNotNull()
                .map { it.status }
                .distinctUntilChanged()      // 只在状态切换时触发
                .collect { status ->
                    if (status == CalibrationStatus.FINISHED.toString()) {
                        // Statuses are compared as strings against the enum's toString, and
                        // statuses other than FINISHED and FAILED are ignored.
                        if (!hasCalibrationResultShown) {
                            hasCalibrationResultShown = true
                            ToastUtils.show(getStringExt(R.string.calibration_success))
                            // 成功后重新获取一次标定配置
                            configLaserCalibrationViewModel.getCollectCalibrationConfig()
                            dismiss()
                        }
                    } else if (status == CalibrationStatus.FAILED.toString()) {
                        if (!hasCalibrationResultShown) {
                            hasCalibrationResultShown = true
                            ToastUtils.show(getStringExt(R.string.calibration_failed))
                            dismiss()
                        }
                    }
                }
        }
    }

    /**
     * Both collectors and any pad repeat loops are stopped before the view detaches, so no frame
     * is sent and no view is touched afterwards.
     */
    override fun onDetachedFromWindow() {
        // 取消两个独立的协程任务
        laserCollectJob?.cancel()
        laserStatusJob?.cancel()
        // 取消整个 CoroutineScope 的所有子协程，确保所有子协程立即停止
        uiScope.coroutineContext.cancelChildren()
        // 调用父类的 onDetachedFromWindow 方法，执行默认的清理操作
        super.onDetachedFromWindow()
    }

    /**
     * The binding is dropped after the parent cleanup, and any later access through binding
     * throws.
     */
    override fun onDestroy() {
        super.onDestroy()

        // 清理 Binding，防止视图销毁后仍访问导致闪退
        _binding = null
    }
}
