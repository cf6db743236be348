/*
 * Runs one of three delayed actions, chosen by kind, and casts target and subject to the types
 * that branch needs. Kind 0 waits delayMs and then finalizes the DelayHandler with no further
 * delay. Kind 1 wraps subject as a TextPayload and hands it, with delayMs, to ContextSwitcher for
 * the controller's context. Any other kind launches target in the SessionConfig's scope.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class DelayedActionJob(
    private val kind: Int,
    private val delayMs: Long,
    private val target: Any?,
    private val subject: Any?
) {
    suspend fun invoke(): Any? {
        when (kind) {
            0 -> {
                Log.d("CXCP", "Finalizing $subject in $delayMs ms")
                delay(delayMs)
                (target as DelayHandler).finalizeIn(0L)
                return Unit
            }
            1 -> {
                val request = TextPayload(subject as String)
                val consumer = target as CameraSetupController
                val provider = ContextProvider.from(consumer.context)
                val delayParams = RequestParams(request, delayMs, null)
                return ContextSwitcher.switchTo(provider, delayParams)
            }
            else -> {
                val scope = subject as SessionConfig
                val context = scope.context
                @Suppress("UNCHECKED_CAST")
                val action = target as suspend () -> Any?
                // The action runs in the given scope and context; waiting for it ends after delayMs
                val job = scope.coroutineScope.launch(context) { action() }
                // If the job is still running after delayMs, withTimeout throws
                // TimeoutCancellationException. The job was launched in another scope, so it keeps
                // running.
                return withTimeout(delayMs) { job.join() }
            }
        }
    }
}
