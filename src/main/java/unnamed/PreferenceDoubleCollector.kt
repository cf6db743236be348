package unnamed

class PreferenceDoubleCollector(
    private val collector: z00<Any?>,
    private val key: PreferenceKey,
    private val storage: CameraSetupController
) : z00<Any?> {
    // Reads the key from each snapshot and forwards the decoded value as a Double.
    override suspend fun i(value: Any?) {
        // Non-snapshot input or a non-Double decoded value throws ClassCastException; a null
        // decoded value is forwarded as null.
        val decoded = ContextProvider.decodeValue(
            (value as PreferenceSnapshot).get(key),
            storage.listEncoder
        ) as Double?
        collector.i(decoded)
    }
}
