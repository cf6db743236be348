package unnamed

/**
 * Wraps the session so that execute runs through a suspending run call.
 */
class SuspendRunner(private val session: RunSession) {
    suspend fun run() {
        session.execute()
    }
}
