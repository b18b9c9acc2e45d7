/*
 * Passes each throwable to Logger.report; ErrorLogger does the same.
 */
package app.live.room

import logging.Logger

/**
 * Error reporting.
 */
object ErrorReporter : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) = Logger.report(p1)
}
