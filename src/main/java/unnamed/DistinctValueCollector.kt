/*
 * Wraps a collector with state shared through DistinctState. Mode 0 drops a value equal to the
 * last one it forwarded; other modes forward everything and store any error thrown downstream in
 * that state before rethrowing it.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class DistinctValueCollector(
    private val mode: Int,
    private val state: DistinctState,
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    // Mode 0 forwards only values that differ from the previous one; other modes record a downstream failure.
    override suspend fun emit(value: Any?) {
        val shouldEmit = when (mode) {
            0 -> {
                val previous = state.previous
                // The Uninitialized marker means nothing has been recorded yet, so the value
                // passes.
                previous === Uninitialized || previous != value
            }

            else -> true
        }

        if (shouldEmit) {
            if (mode != 0) {
                try {
                    return collector.emit(value)
                } catch (error: Throwable) {
                    state.previous = error
                    throw error
                }
            }

            // Reached only in mode 0; the value is recorded before emitting, so it counts as seen
            // even if downstream throws.
            state.previous = value
            collector.emit(value)
        }
    }
}
