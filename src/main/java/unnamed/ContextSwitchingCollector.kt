package unnamed

class ContextSwitchingCollector(
    collector: z00<Any?>,
    private val context: ExecutionContext
) : z00<Any?> {
    /**
     * The context state is captured once at construction and reused for every value.
     */
    private val contextState = ContextElements.snapshot(context)
    private val forward: suspend (Any?) -> Unit = { value -> collector.i(value) }

    // Forwards each value to the wrapped collector inside the captured context.
    override suspend fun i(value: Any?) {
        ContextSwitch.runIn(context, value, contextState, forward)
    }
}
