/*
 * Wraps a flow collector so each value reaches it inside the given coroutine context without a
 * dispatch. The context's thread-context elements are computed once at construction and restored
 * around every emit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.flow.undispatched

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements

@Suppress("EXPERIMENTAL_API_USAGE","Deprecated")
class UndispatchedCollector<T>(
    collector: FlowCollector<in T>,
    private val context: CoroutineContext
) : FlowCollector<T>{
    private val contextState = threadContextElements(context)
    private val emitter: suspend (T) -> Unit = { v -> collector.emit(v) }
    override suspend fun emit(value: T) {
        withContextUndispatched(context, value, contextState, emitter)
    }
}
