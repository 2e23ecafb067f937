/*
 * Makes LiveData deliver each value once: setValue raises a pending flag, and each observer is
 * wrapped so it runs only if it clears that flag.
 */
package cn.galritra.agv_landscape.app.util

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {

    //标记，事件是否待通知订阅者
    private val pending = AtomicBoolean(false)

    /**
     * 注册监听
     * @param owner LifecycleOwner
     * @param observer Observer<in T>
     */
    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) {
            // The first wrapper to clear the flag wins, so one value reaches at most one observer,
            // and an observer added later receives nothing.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }
    }

    /**
     * 发送事件
     * @param t T?
     */
    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    /**
     * 发送空事件
     */
    @MainThread
    fun call() {
        setValue(null)
    }

}
