package unnamed

import kotlinx.coroutines.Deferred

/** Reaches the remote server; a request's path is the config's path and the payload's name. */
class RemoteStore(val server: RemoteServer) {
    class Api(private val server: RemoteServer) {
        fun fetchAsync(params: Map<Any, Any>, source: RequestParams, target: FetchConfig): Deferred<Any?> =
            server.fetchAsync(target.path + "/" + source.payload.text, params)

        fun submitAsync(params: Map<Any, Any>, source: RequestParams, target: FetchConfig): Deferred<Any?> =
            server.submitAsync(target.path + "/" + source.payload.text, params)
    }

    companion object {
        fun apiOf(owner: RemoteStore) = Api(owner.server)
    }
}

class FetchConfig(val path: String)
