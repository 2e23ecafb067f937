package cn.galritra.agv_landscape.ui.fragment

/**
 * 机器人 Tab 宿主能力接口。
 */
interface RobotTabHost {

    /**
     * 打开机器人任务页。
     *
     * @param route 路由（可为空）
     * @param keepBottomNav 是否保持底部导航
     * @param subName 二级页签名称（可选）
     */
    fun openRobotTask(route: String? = null, keepBottomNav: Boolean = true, subName: String? = null)

    /**
     * 切换到"机器人"主 Tab（便捷方法）。
     *
     * 等价于：`openRobotTask(route = null, keepBottomNav = false)`
     */
    fun switchToRobotTask() {
        // Unlike the default on openRobotTask, this passes keepBottomNav = false.
        openRobotTask(route = null, keepBottomNav = false, subName = null)
    }
}
