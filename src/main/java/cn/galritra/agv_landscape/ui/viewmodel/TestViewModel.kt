/*
 * Declares a BaseViewModel subclass with no members of its own.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.baseframe.base.BaseViewModel

class TestViewModel : BaseViewModel() {


}
