/*
 * Passes each Throwable to Logger.d and does not rethrow it.
 */
package live.room

import logging.Logger

internal object ThrowableLogger : (@ParameterName(name = "it") Throwable) -> Unit {
    override fun invoke(it: Throwable) { Logger.d(it) }
}
