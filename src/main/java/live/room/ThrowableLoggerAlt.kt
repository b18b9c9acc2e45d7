/*
 * Forwards every Throwable to Logger.d; nothing is rethrown or returned.
 */
package live.room

import logging.Logger

internal object ThrowableLoggerAlt : (@ParameterName(name = "it") Throwable) -> Unit {
    override fun invoke(it: Throwable) { Logger.d(it) }
}
