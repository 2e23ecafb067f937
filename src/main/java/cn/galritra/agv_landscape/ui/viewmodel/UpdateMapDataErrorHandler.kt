/*
 * Stores a thrown update error's message in updateMapFailMessage, the same field that rename
 * failures use.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.baseframe.ext.getMsg

class UpdateMapDataErrorHandler(private val viewModel: MapManagementViewModel): (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.updateMapFailMessage.value = e.getMsg()
    }
}
