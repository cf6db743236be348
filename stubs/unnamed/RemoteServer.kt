// Stand-in for the remote server, which is not rebuilt here: it keeps in memory what is submitted
// to a path and gives it back when that path is fetched, each call a Deferred.
package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class RemoteServer {
    private val kept = ConcurrentHashMap<String, Any>()

    fun submitAsync(path: String, body: Any): Deferred<Any?> {
        kept[path] = body
        return CompletableDeferred(Unit)
    }

    // What was kept under the path, or null; the query's entries must all match it.
    fun fetchAsync(path: String, query: Map<Any, Any>): Deferred<Any?> {
        val body = kept[path]
        val matches = body is Map<*, *> && query.all { (k, v) -> body[k] == v }
        return CompletableDeferred(if (matches) body else null)
    }
}
