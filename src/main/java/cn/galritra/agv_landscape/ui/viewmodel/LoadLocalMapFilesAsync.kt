/*
 * Hands the given list straight to onDone without loading anything or suspending.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.response.MapFileItem

suspend fun MapManagementViewModel.loadLocalMapFilesAsync(onDone: (List<MapFileItem>) -> Unit, list: List<MapFileItem>) {
    onDone(list)
}
