/*
 * Passes each throwable to Logger.report; ErrorReporter does the same.
 */
package app.live.room

import logging.Logger

/**
 * Room-level error logging.
 */
object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) = Logger.report(p1)
}
