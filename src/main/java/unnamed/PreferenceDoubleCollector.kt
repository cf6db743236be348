package unnamed

import kotlinx.coroutines.flow.FlowCollector

class PreferenceDoubleCollector(
    private val collector: FlowCollector<Any?>,
    private val key: PreferenceKey,
    private val storage: CameraSetupController
) : FlowCollector<Any?> {
    // Reads the key from each snapshot and forwards the decoded value as a Double.
    override suspend fun emit(value: Any?) {
        // Non-snapshot input or a non-Double decoded value throws ClassCastException; a null
        // decoded value is forwarded as null.
        val decoded = ContextProvider.decodeValue(
            (value as PreferenceSnapshot).get(key),
            storage.listEncoder
        ) as Double?
        collector.emit(decoded)
    }
}
