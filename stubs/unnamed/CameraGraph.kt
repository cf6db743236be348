// Stand-in for the camera device (the camera graph, its sessions and the camera side's finalizer),
// which is not rebuilt here: it keeps what it was asked, and once closed it refuses new sessions.
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class CameraGraph {
    var closed = false
    var openSessions = 0
    var torchOn = false
    var last3a: List<Any?>? = null

    fun acquireSession(): Session {
        if (closed) throw CancellationException("The camera graph is closed")
        openSessions++
        return Session()
    }

    inner class Session : AutoCloseable {
        fun setTorchOn(): Deferred<Any?> {
            torchOn = true
            return CompletableDeferred(Unit)
        }

        fun update3A(aeMode: Any?, afMode: Any?, awbMode: Any?, aeRegions: List<*>?, afRegions: List<*>?, awbRegions: List<*>?): Deferred<Any?> {
            last3a = listOf(aeMode, afMode, awbMode, aeRegions, afRegions, awbRegions)
            return CompletableDeferred(Unit)
        }

        override fun close() {
            openSessions--
        }
    }
}

class DelayHandler {
    var finalized = false

    fun finalizeIn(delayMs: Long) {
        Thread.sleep(delayMs)
        finalized = true
    }
}
