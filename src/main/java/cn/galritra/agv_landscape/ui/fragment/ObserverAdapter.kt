/*
 * Wraps a lambda as a LiveData Observer. Equality and hashing use the wrapped function, so two
 * adapters around the same lambda compare equal.
 */
package cn.galritra.agv_landscape.ui.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class ObserverAdapter<T>(
    private val function: (T?) -> Unit,
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function(value)
    @Suppress("UNCHECKED_CAST")
    override fun getFunctionDelegate(): kotlin.Function<*> =
        function as kotlin.Function<*>
    /**
     * Matches any Observer that also implements FunctionAdapter and has the same delegate, not
     * only ObserverAdapter.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> &&
                other is FunctionAdapter &&
                functionDelegate == other.functionDelegate
    override fun hashCode(): Int = functionDelegate.hashCode()
}
