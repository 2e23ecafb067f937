/*
 * Uploads a map file through the repository and stores the awaited result in importMapBoolean.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository

import java.io.File

suspend fun MapManagementViewModel.importMap(mapFile: File) {
    importMapBoolean.value = RobotConnectRepository.importMap(mapFile).await()
}
