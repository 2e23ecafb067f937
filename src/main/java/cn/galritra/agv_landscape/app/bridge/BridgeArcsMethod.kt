package cn.galritra.agv_landscape.app.bridge

/**
 * H5和原生交互的方法
 */
enum class BridgeArcsMethod(val methodName: String) {
    /** 日志保存 */
    SAVE_LOG("saveLog"),
    /** 移动日志文件到指定目录 */
    MOVE_LOG_FILE_TO_AUBO("moveLogFileToAUBO"),
    /** 获取wi-fi信息 */
    GET_WIFI_INFO("getWifiInfo"),
    /** wi-fi链接状态 */
    WIFI_CONNECT_STATE("wifiConnectState"),
    /** wi-fi打开状态 */
    WIFI_OPEN_STATE("wifiOpenState"),
    /** wi-fi信号强度 */
    WIFI_SIGNAL_STRENGTH("wifiSignalStrength"),
    /** 下载文件 */
    DOWNLOAD_FILE("downloadFile"),
    /** 返回源 */
    SOURCE_INFO("sourceInfo"),
    /** 根据udp获取设备列表 */
    GET_DEVICELIST_BY_UDP("getDeviceListByUDP"),
    /** 结束扫码 */
    FINISH_SCAN_CODE("finishScanCode"),
    /** 唤醒扫码 */
    EVOKE_SCAN_CODE("evokeScanCode"),
    /** 跳转到wi-fi设置页面 */
    GO_TO_WIFI_SETTING("goToWifiSetting"),
    /** 复制到剪切板 */
    COPY_CLIPBOARD("copyClipboard"),
    /** 读取剪贴板 */
    PASTE_CLIPBOARD("pasteClipboard"),
    /** 退出APP */
    EXIT_APP("exitAPP"),
    /** web activity 状态 */
    WEB_ACTIVITY_STATE("webActivityState"),
    /** 选择文件 */
    SELECT_FILE("selectFile"),
    /**复制log文件  */
    COPY_LOG_FILE("copyLogFile"),
    /**
     * A constant's name and its methodName string are independent. Renaming DEBUG_TEST2 leaves
     * "debugTest2" as it is, and nothing in this enum checks that the strings are unique.
     */
    DEBUG_TEST2("debugTest2"),
    DEBUG_TEST1 ("debugTest1"),
    /** 获取当前设备网络 IP */
    GET_NETWORK_IP("getNetworkIP"),
    /** 获取当前已连接的设备 */
    CURRENT_CONNECTED_DEVICE("currentConnectedDevice"),
    /** 客户端设备信息*/
    GET_CLIENT_DEVICEINFO("getClientDeviceInfo"),
    /** 关闭 splash 界面*/
    CLOSE_SPLASH_VIEW("closeSplashView"),
    /** 弹出连接WIFI提示*/
    SHOW_GO_TO_WIFI_ALERT("showGoToWifiAlert"),
    /** 是否为原生 App */
    IS_NATIVE_APP("isNativeApp"),
    /** 通知 webview 连接状态改变 */
    NOTIFY_WEBVIEW_CONNECTION_CHANGE("notifyWebviewConnectionChange"),
    /**控制程序*/
    CONTROL_PROGRAM("controlProgram"),
    /**跳转到 webscope 页面*/
    STEERING_JUMP_WEBSCOPE("steeringJumpWebscope"),
    /**检查程序是否已定义*/
    CHECK_PROGRAM_DEFINED("checkProgramDefined"),
    /**重新加载webscope页面*/
    RELOAD_WEBSCOPE("reloadWebscope"),
    /***跳转到相应的界面*/
    GO_TO_PAGE("goToPage"),
    /**返回 steering 界面*/
    GO_BACK_STEERING("goBackSteering"),
    /**设置语言*/
    SET_LANGUAGE("setLanguage"),
    /**地图上选择站点*/
    SELECT_STATION_ON_MAP("selectStationOnMap"),
}
