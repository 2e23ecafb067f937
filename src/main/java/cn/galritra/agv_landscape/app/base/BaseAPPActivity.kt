package cn.galritra.agv_landscape.app.base

import androidx.viewbinding.ViewBinding

import cn.galritra.baseframe.base.BaseViewModel

/**
 * BaseActivity for the older AMR shell, without the robot status centre and the reconnect UI.
 */
abstract class BaseAPPActivity<VM : BaseViewModel, VB : ViewBinding> : BaseActivity<VM, VB>() {

    override val enableRobotStatusCenter: Boolean = false

    override val enableReconnectUI: Boolean = false
}
