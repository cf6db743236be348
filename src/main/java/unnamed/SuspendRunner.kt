/*
 * Calls execute on the held session, suspending until it returns.
 */
package unnamed

class SuspendRunner(private val session: Job) {
    suspend fun run() {
        session.execute()
    }
}
