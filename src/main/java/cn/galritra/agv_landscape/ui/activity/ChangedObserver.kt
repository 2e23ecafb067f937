/*
 * Wraps a one-argument Kotlin function as a LiveData Observer that passes each value on unchanged.
 */
package cn.galritra.agv_landscape.ui.activity

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ChangedObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    /**
     * Two adapters are equal when they wrap the same function, so an observer rebuilt from the
     * same function is matched on removal.
     */
    override fun equals(other: Any?): Boolean {
        if (!(other is Observer<*> && other is FunctionAdapter)) return false
        return functionDelegate == other.functionDelegate
    }

    /**
     * Hashes the same delegate that equals compares, which keeps the two consistent.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
