/*
 * retryIO reruns a suspending block with capped exponential backoff, and offerCatching sends to a
 * channel while discarding any thrown exception.
 */
package retry.util

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay

suspend fun <T> retryIO(
    times: Int = Int.MAX_VALUE,
    initialDelay: Long = 100, // 0.1 second
    maxDelay: Long = 2000,    // 2 second
    factor: Double = 2.0,
    block: suspend () -> T
): T {
    require(times > 0)

    var currentDelay = initialDelay
    // With the defaults the waits are 100, 200, 400, 800, 1600 ms, then 2000 ms each; earlier
    // failures are swallowed, and only the last attempt's exception propagates.
    repeat(times - 1) {
        runCatching {
            return block()
        }
        delay(currentDelay)
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    return block() // last attempt
}

fun <V : Any> SendChannel<in V>.offerCatching(value: V) {
    runCatching { trySend(value) }
}
