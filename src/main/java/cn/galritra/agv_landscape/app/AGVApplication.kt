/*
 * Runs once when the process starts: gives this application to initAppContext, registers
 * ActivityStackCallbacks for every activity's lifecycle, then initialises MMKV, Logger under
 * NativeAGV/log and ToastUtils.
 */
package cn.galritra.agv_landscape.app

import android.app.Application
import cn.galritra.baseframe.base.initAppContext
import cn.galritra.baseframe.ext.ActivityStackCallbacks
import cn.galritra.baseframe.util.Logger
import com.hjq.toast.ToastUtils
import com.tencent.mmkv.MMKV

class AGVApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        initAppContext(this)
        registerActivityLifecycleCallbacks(ActivityStackCallbacks)
        MMKV.initialize(this)
        Logger.init(this, "NativeAGV/log")
        ToastUtils.init(this)
    }
}
