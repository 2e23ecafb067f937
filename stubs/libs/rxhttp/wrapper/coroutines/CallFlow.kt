// Stand-in for RxHttp (not served by any registry here): a request as a Flow, with progress.
package rxhttp.wrapper.coroutines

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.entity.Progress

/**
 * A Flow that runs its request when collected and emits the one result. [onProgress] gives the
 * same flow with a progress callback, called while the request runs.
 */
class CallFlow<T> internal constructor(
    private val progressAction: (suspend (Progress) -> Unit)?,
    private val block: suspend (onProgress: (suspend (Progress) -> Unit)?) -> T,
) : Flow<T> {

    fun onProgress(action: suspend (Progress) -> Unit): Flow<T> = CallFlow(action, block)

    override suspend fun collect(collector: FlowCollector<T>) {
        collector.emit(block(progressAction))
    }
}
