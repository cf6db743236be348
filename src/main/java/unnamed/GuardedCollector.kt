package unnamed

class GuardedCollector(
    private val guard: GuardState,
    private val collector: z00<Any?>,
    private val retry: suspend (Any?) -> Boolean
) : z00<Any?> {
    // Holds values back while the predicate accepts them; after the first rejection everything passes through.
    override suspend fun i(value: Any?) {
        if (!guard.matched) {
            // The first rejected value is forwarded, and the guard then stays open for every later
            // value.
            if (!retry(value)) {
                guard.matched = true
                collector.i(value)
            }
            return
        }
        collector.i(value)
    }
}
