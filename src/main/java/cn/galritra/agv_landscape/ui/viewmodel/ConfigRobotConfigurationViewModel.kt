/*
 * Runs the robot settings requests for the configuration screen. Each method starts one
 * RobotConnectRepository call inside rxHttpRequest, awaits it in onRequest, and writes the answer
 * into its own LiveData for the UI to observe. The three parameter lists, the save and refresh
 * results, the factory reset and the import outcome each have a separate holder. No shared state
 * links the calls, and nothing here enforces an order between them.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.galritra.agv_landscape.app.util.SingleLiveEvent
import cn.galritra.agv_landscape.data.repository.RobotConnectRepository
import cn.galritra.agv_landscape.data.request.ParamItemListData
import cn.galritra.agv_landscape.data.request.ParamResultOneData
import cn.galritra.agv_landscape.data.request.ParamResultThreeData
import cn.galritra.agv_landscape.data.request.ParamResultTwoData
import cn.galritra.agv_landscape.data.request.ParameterConfigThreeData
import cn.galritra.agv_landscape.data.request.ParameterConfigTwoData
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.rxHttpRequest
import java.io.File

/**
 * the robot configuration viewmodel
 */
class ConfigRobotConfigurationViewModel: BaseViewModel() {

    /**
     * Each list holds only the latest response, and every request replaces it whole. The second
     * and third lists are emptied first, so a page never starts with an earlier entry's rows.
     */
    var paramOneList: MutableLiveData<List<ParamResultOneData>> = MutableLiveData()

    var paramTwoList: MutableLiveData<List<ParamResultTwoData>> = MutableLiveData()

    var paramThreeList: MutableLiveData<List<ParamResultThreeData>> = MutableLiveData()

    /**
     * Receives the awaited Boolean from setConfigParam, so observers must read the value itself,
     * since false is also posted when the call returns it.
     */
    var setParamBoolean: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Kept apart from setParamBoolean, so the save step and the controller refresh step report
     * their outcomes separately.
     */
    var refreshSetParamBoolean: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 恢复出厂设置
     */
    var factoryResetLiveData: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * 导入参数结果
     */
    var importConfigLiveData: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * 获取参数列表
     */
    fun getParamOneList() {
        rxHttpRequest {
            // The assignment happens only after await returns, so the list is published once per
            // completed response.
            onRequest = {
                paramOneList.value = RobotConnectRepository.getSettingsConfigOne().await()
            }
            loadingType = 0
            requestCode = "/api/update/current-version"
        }
    }

    /**
     * The caller's request object goes unchanged to getSettingsConfigTwo, so the rows posted
     * depend only on it.
     */
    fun getParamTwoList( parameterConfigTwoData: ParameterConfigTwoData) {
        paramTwoList.value = emptyList()
        rxHttpRequest {
            onRequest = {
                paramTwoList.value = RobotConnectRepository.getSettingsConfigTwo(parameterConfigTwoData).await()
            }
            loadingType = 0
            requestCode = "/api/update/current-version"
        }
    }

    fun getParamThreeList( parameterConfigThreeData: ParameterConfigThreeData) {
        paramThreeList.value = emptyList()
        rxHttpRequest {
            onRequest = {
                paramThreeList.value = RobotConnectRepository.getSettingsConfigThree(parameterConfigThreeData).await()
            }
            loadingType = 0
            requestCode = "/api/update/current-version"
        }
    }

    /**
     * 保持参数到 agv 车子
     */
    fun setConfigParam(paramItemListData: ParamItemListData) {
        rxHttpRequest {
            // If await throws, the assignment is skipped and setParamBoolean keeps its earlier
            // value.
            onRequest = {
                setParamBoolean.value= RobotConnectRepository.setSettingsConfig(paramItemListData).await()
            }
            loadingType = 0
            requestCode = "/api/settings/config/edit"
        }
    }
    /**
     * 刷新参数到控制板
     */
    fun refreshsetConfigParam() {
        rxHttpRequest {
            // Takes no argument, so none of the edited values are sent here; only the repository
            // call's Boolean comes back.
            onRequest = {
                refreshSetParamBoolean.value= RobotConnectRepository.refreshSetSettingsConfig().await()
            }
            loadingType = 0
            requestCode = "/api/settings/refresh-agv-controller-params"
        }
    }

    /**
     * 恢复出厂设置
     */
    fun settingsFactoryReset() {
        rxHttpRequest {
            // Same pattern as the save: the awaited Boolean is posted as is.
            onRequest = {
                factoryResetLiveData.value = RobotConnectRepository.settingsFactoryReset().await()
            }
            loadingType = 0
            requestCode = "/api/settings/factory-reset"
        }
    }

    /**
     * 导入参数配置
     */
    fun importSettingsConfig(file: File) {
        rxHttpRequest {
            // The chosen file is passed unchanged to the repository.
            onRequest = {
                importConfigLiveData.value = RobotConnectRepository.importSettingsConfig(file).await()
            }
            // This is the only onError set in this class, so a failed import still posts false and
            // observers always get an answer; elsewhere a failure just leaves the value untouched.
            onError = {
                importConfigLiveData.value = false
            }
            loadingType = 0
            requestCode = "/api/settings/config/import"
        }
    }

}
