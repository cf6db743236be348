/*
 * Makes one remote call through the owner's API with the same three arguments and awaits its
 * result: mode 0 uses fetchAsync, any other mode uses submitAsync.
 */
package unnamed

class RemoteFetchTask(
    private val mode: Int,
    private val owner: RemoteStore,
    private val params: Map<Any, Any>,
    private val source: RequestParams,
    private val target: FetchConfig
) {
    suspend fun run(): Any? {
        return when (mode) {
            0 -> RemoteStore
                .apiOf(owner)
                .fetchAsync(params, source, target)
                .await()

            else -> RemoteStore
                .apiOf(owner)
                .submitAsync(params, source, target)
                .await()
        }
    }
}
