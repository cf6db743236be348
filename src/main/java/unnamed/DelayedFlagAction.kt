/*
 * Type 0 suspends for three seconds and then yields Unit; any other type reports whether the flag
 * is positive.
 */
package unnamed

import kotlinx.coroutines.delay

class DelayedFlagAction(
    private val type: Int,
    private var flag: Int = 0
) {
    suspend fun run(): Any {
        return when (type) {
            0 -> {
                delay(3000L)
                Unit
            }
            else -> flag > 0
        }
    }
}
