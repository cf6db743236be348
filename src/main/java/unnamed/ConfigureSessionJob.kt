/*
 * Each invoke passes its one key and value to CameraSetupController.updateValue, then returns
 * Unit.
 */
package unnamed

class ConfigureSessionJob(
    private val kind: Int,
    private val controller: CameraSetupController,
    private val key: String,
    private val value: String
) {
    suspend fun invoke(): Unit {
        controller.updateValue(key, value)
        return Unit
    }
}
