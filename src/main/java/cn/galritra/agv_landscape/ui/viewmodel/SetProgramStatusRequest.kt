/*
 * Sends a program status change through the repository and stores the awaited response in
 * setProgramStatusLiveData.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.response.ChangeProgramStatusData
import kotlinx.coroutines.CoroutineScope

/**
 * 发起请求，设置程序状态
 */
class SetProgramStatusRequest(private val viewModel: MapManagementViewModel,
                              private val changeProgramStatusData: ChangeProgramStatusData): suspend (CoroutineScope) -> Unit  {
    override suspend fun invoke(p1: CoroutineScope) {
         // Assigning value rather than calling postValue requires this coroutine to resume on the
         // main thread.
         viewModel.setProgramStatusLiveData.value = RobotConnectRepository.setProgramStatus(changeProgramStatusData).await()
    }
}
