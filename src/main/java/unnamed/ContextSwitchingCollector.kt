package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

class ContextSwitchingCollector(
    collector: FlowCollector<Any?>,
    private val context: CoroutineContext
) : FlowCollector<Any?> {
    /**
     * The context state is captured once at construction and reused for every value.
     */
    private val contextState = ContextElements.snapshot(context)
    private val forward: suspend (Any?) -> Unit = { value -> collector.emit(value) }

    // Forwards each value to the wrapped collector inside the captured context.
    override suspend fun emit(value: Any?) {
        ContextSwitch.runIn(context, value, contextState, forward)
    }
}
