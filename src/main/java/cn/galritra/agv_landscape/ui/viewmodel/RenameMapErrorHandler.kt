/*
 * Turns a failed rename request into its error message, posted to the view model's
 * updateMapFailMessage.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.baseframe.ext.getMsg

class RenameMapErrorHandler(private val viewModel: MapManagementViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.updateMapFailMessage.postValue(e.getMsg())
    }
}
