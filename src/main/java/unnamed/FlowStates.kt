package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ThreadContextElement

/** Marks a DistinctState that has seen no value yet. */
object Uninitialized

class DistinctState {
    var previous: Any? = Uninitialized
}

class GuardState {
    var matched = false
}

class SessionConfig(val coroutineScope: CoroutineScope, val context: CoroutineContext)

object ContextElements {
    /** The context's thread-context elements, in the context's order. */
    @Suppress("UNCHECKED_CAST")
    fun snapshot(context: CoroutineContext): List<ThreadContextElement<Any?>> =
        context.fold(emptyList()) { elements, element ->
            if (element is ThreadContextElement<*>) elements + (element as ThreadContextElement<Any?>) else elements
        }
}

object ContextSwitch {
    /** Runs block with value while the elements are set on this thread; restores them after. */
    suspend fun runIn(
        context: CoroutineContext,
        value: Any?,
        elements: List<ThreadContextElement<Any?>>,
        block: suspend (Any?) -> Unit
    ) {
        val saved = elements.map { it.updateThreadContext(context) }
        try {
            block(value)
        } finally {
            for (i in elements.indices.reversed()) {
                elements[i].restoreThreadContext(context, saved[i])
            }
        }
    }
}
