package unnamed

import kotlinx.coroutines.flow.FlowCollector

class GuardedCollector(
    private val guard: GuardState,
    private val collector: FlowCollector<Any?>,
    private val retry: suspend (Any?) -> Boolean
) : FlowCollector<Any?> {
    // Holds values back while the predicate accepts them; after the first rejection everything passes through.
    override suspend fun emit(value: Any?) {
        if (!guard.matched) {
            // The first rejected value is forwarded, and the guard then stays open for every later
            // value.
            if (!retry(value)) {
                guard.matched = true
                collector.emit(value)
            }
            return
        }
        collector.emit(value)
    }
}
