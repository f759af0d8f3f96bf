package app.flow.undispatched

import o9.v_2

@Suppress("EXPERIMENTAL_API_USAGE","Deprecated")
class UndispatchedCollector<T>(
    collector: m9.d<in T>,
    private val context: s8.f_2
) : m9.d<T>{
    /**
     * The context state is computed once, when the collector is built, and reused for every
     * emitted value.
     */
    private val contextState = v_2.b(context)
    private val emitter: suspend (T) -> Unit = { v -> collector.k(v) }
    override suspend fun k(value: T) {
        a1.e_2.L(context, value, contextState, emitter)
    }
}
