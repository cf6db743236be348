package unnamed

import android.hardware.camera2.params.MeteringRectangle
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * The camera request control (logged as UseCaseCameraRequestControlImpl): requests go to the
 * graph that graphHolder hands out.
 */
class CameraRequestController(val graphHolder: GraphHolder) {
    companion object {
        // The one answer shared by every request that finds the graph closed: already cancelled.
        val canceledResult: Deferred<Any?> = CompletableDeferred<Any?>().apply { cancel() }
    }
}

class GraphHolder(private val graph: CameraGraph) {
    fun graph(): CameraGraph = graph
}

object SessionUpdates {
    /**
     * Bits 0, 1 and 2 of mask leave the AE, AF and AWB modes at their default, null, which keeps
     * the session's own.
     */
    fun update3a(
        session: CameraGraph.Session,
        aeMode: Any?,
        afMode: Any?,
        awbMode: Any?,
        aeRegions: List<*>?,
        afRegions: List<*>?,
        awbRegions: List<*>?,
        mask: Int
    ): Deferred<Any?> = session.update3A(
        if (mask and 1 != 0) null else aeMode,
        if (mask and 2 != 0) null else afMode,
        if (mask and 4 != 0) null else awbMode,
        aeRegions,
        afRegions,
        awbRegions
    )
}

object RegionDefaults {
    val defaultRegion = MeteringRectangle(0, 0, 0, 0, 0)
}
