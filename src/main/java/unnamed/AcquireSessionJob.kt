/*
 * Acquires a session from the controller's graph and passes three region lists to
 * SessionUpdates.update3a, putting a one-element list of RegionDefaults.defaultRegion in place of
 * any null list. The use block closes the session whether update3a returns or throws.
 */
package unnamed

import android.util.Log
import java.util.concurrent.CancellationException

class AcquireSessionJob(
    private val controller: CameraRequestController,
    private val firstRegions: List<*>?,
    private val secondRegions: List<*>?,
    private val thirdRegions: List<*>?
) {
    suspend fun invoke(): Any? {
        if (Log.isLoggable("CXCP", Log.DEBUG)) {
            Log.d("CXCP", "UseCaseCameraRequestControlImpl#update3aRegions")
        }
        // The value update3a returns becomes the result of invoke; a CancellationException thrown
        // while acquiring or updating is caught below.
        return try {
            controller.graphHolder.graph().acquireSession().use { session ->
                // The trailing 7 is the mask of the arguments left at their defaults
                SessionUpdates.update3a(
                    session,
                    null,
                    null,
                    null,
                    firstRegions ?: listOf(RegionDefaults.defaultRegion),
                    secondRegions ?: listOf(RegionDefaults.defaultRegion),
                    thirdRegions ?: listOf(RegionDefaults.defaultRegion),
                    7
                )
            }
        } catch (e: CancellationException) {
            if (Log.isLoggable("CXCP", Log.DEBUG)) {
                Log.d("CXCP", "Cannot acquire the CameraGraph.Session", e)
            }
            // Cancellation is reported as this shared result instead of being rethrown.
            CameraRequestController.canceledResult
        }
    }
}
