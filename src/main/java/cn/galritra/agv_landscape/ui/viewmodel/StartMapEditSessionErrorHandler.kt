/*
 * Stores the message of a failed session start in startEditSessionFailLiveData; setting value
 * needs the main thread.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.baseframe.ext.getMsg

class StartMapEditSessionErrorHandler(private val viewModel: MapManagementViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.startEditSessionFailLiveData.value = e.getMsg()
    }
}
