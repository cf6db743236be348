/*
 * Robolectric tests of the camera request jobs, the delayed actions and the flow collectors. The
 * camera tests reach one CameraGraph through a controller, so they can check what reached the
 * graph, how many sessions stay open, and whether a closed graph yields the shared cancelled
 * result. JUnit makes a new instance for each test, so each test starts with a fresh graph.
 */
package unnamed

import android.hardware.camera2.params.MeteringRectangle
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CameraAndFlowTest {
    private val graph = CameraGraph()
    private val controller = CameraRequestController(GraphHolder(graph))

    @Test
    fun regionsReachThe3aUpdateAndTheSessionCloses() = runBlocking {
        val ae = listOf(MeteringRectangle(1, 2, 3, 4, 5))
        val awb = listOf(MeteringRectangle(6, 7, 8, 9, 10))
        AcquireSessionJob(controller, ae, null, awb).invoke()
        // The test expects all three modes to arrive null and the AE and AWB regions to arrive as
        // given, with the null AF list replaced by a one-element list of
        // RegionDefaults.defaultRegion.
        assertEquals(listOf(null, null, null, ae, listOf(RegionDefaults.defaultRegion), awb), graph.last3a)
        assertEquals(0, graph.openSessions)
        graph.closed = true
        // Once the graph is closed, the job must return the very same shared cancelled Deferred,
        // which assertSame checks by identity.
        assertSame(CameraRequestController.canceledResult, AcquireSessionJob(controller, ae, ae, ae).invoke())
    }

    @Test
    fun torchTurnsOnThroughAClosedSession() = runBlocking {
        SuspendTask.setTorchOn(controller).await()
        assertTrue(graph.torchOn)
        assertEquals(0, graph.openSessions)
        graph.closed = true
        assertSame(CameraRequestController.canceledResult, SuspendTask.setTorchOn(controller))
    }

    @Test
    fun finalizesAfterTheDelay() = runBlocking {
        val handler = DelayHandler()
        val start = System.nanoTime()
        DelayedActionJob(0, 200, handler, "capture").invoke()
        assertTrue(handler.finalized)
        // Real time is measured because runBlocking does not skip delays; 200 ms is 200_000_000
        // ns.
        assertTrue(System.nanoTime() - start >= 200_000_000)
    }

    @Test
    fun launchedActionRunsInItsContextWithinTheTimeout() = runTest {
        var name: String? = null
        val action: suspend () -> Any? = { delay(100); name = currentCoroutineContext()[CoroutineName]?.name }
        DelayedActionJob(2, 500, action, SessionConfig(this, CoroutineName("camera"))).invoke()
        assertEquals("camera", name)
        val slow: suspend () -> Any? = { delay(1_000) }
        val config = SessionConfig(backgroundScope, CoroutineName("camera"))
        // A 1 s action against a 50 ms timeout must throw TimeoutCancellationException;
        // backgroundScope lets the slow work be cancelled when the test ends.
        assertThrows(TimeoutCancellationException::class.java) { runBlocking { DelayedActionJob(2, 50, slow, config).invoke() } }
    }

    @Test
    fun flagActionWaitsOrTellsTheFlag() = runTest {
        assertEquals(Unit, DelayedFlagAction(0).run())
        // Mode 0 returns Unit after a delay that the virtual clock shows as 3,000 ms.
        assertEquals(3_000L, currentTime)
        // Mode 1 answers with a Boolean instead: 2 gives true and 0 gives false.
        assertEquals(true, DelayedFlagAction(1, 2).run())
        assertEquals(false, DelayedFlagAction(1, 0).run())
    }

    @Test
    fun runnersExecuteTheirJob() = runBlocking {
        val store = EventStore(RuntimeEnvironment.getApplication(), null)
        val task = EventTask(StoreHolder(store), EventContext("cct", 0), 1)
        // A null name gives an in-memory database, so the context is unknown and runSession yields
        // an empty list.
        assertEquals(emptyList<Event>(), SuspendTask.runSession(task))
        val unstored = EventTask(StoreHolder(null), EventContext("cct", 0), 1)
        assertThrows(NullPointerException::class.java) { runBlocking { SuspendRunner(unstored).run() } }
        // The block ends with Unit so that the method returns Unit; ending on assertThrows would
        // give it a non-void return type, which JUnit rejects.
        Unit
    }

    @Test
    fun clearingSessionStateEmptiesTheMap() = runBlocking {
        val holder = MapHolder(1)
        holder.map["session"] = 1
        SuspendTask.clearSessionState(holder)
        assertTrue(holder.map.isEmpty())
    }

    @Test
    fun valuesReachTheCollectorWithTheContextElementsSet() = runBlocking {
        val local = ThreadLocal<String>()
        val seen = mutableListOf<String>()
        // The element sets local to "ui" only while the collector hands each value on.
        val collector = ContextSwitchingCollector(FlowCollector { seen += "$it:${local.get()}" }, local.asContextElement("ui"))
        collector.emit(1)
        collector.emit(2)
        assertEquals(listOf("1:ui", "2:ui"), seen)
        assertNull(local.get())
    }

    @Test
    fun distinctDropsRepeatsOrKeepsTheDownstreamFailure() = runBlocking {
        val seen = mutableListOf<Any?>()
        val distinct = DistinctValueCollector(0, DistinctState(), FlowCollector { seen += it })
        // Only consecutive repeats are dropped, so null, null, 1, 1, 2, 1 gives null, 1, 2, 1. The
        // first null passes because the state starts as Uninitialized, not null.
        listOf(null, null, 1, 1, 2, 1).forEach { distinct.emit(it) }
        assertEquals(listOf(null, 1, 2, 1), seen)
        val failure = IllegalStateException("downstream")
        val state = DistinctState()
        val failing = DistinctValueCollector(1, state, FlowCollector { throw failure })
        assertSame(failure, assertThrows(IllegalStateException::class.java) { runBlocking { failing.emit(1) } })
        // The downstream exception is rethrown and is also left in state.previous.
        assertSame(failure, state.previous)
    }

    @Test
    fun guardDropsAcceptedValuesUntilTheFirstRejection() = runBlocking {
        val seen = mutableListOf<Any?>()
        val guarded = GuardedCollector(GuardState(), FlowCollector { seen += it }) { (it as Int) < 3 }
        listOf(1, 2, 3, 1, 5).forEach { guarded.emit(it) }
        // Values are dropped while the predicate holds and none has failed it yet; from 3 on,
        // every value passes, 1 included.
        assertEquals(listOf(3, 1, 5), seen)
    }
}
