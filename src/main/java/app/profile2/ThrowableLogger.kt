/*
 * Error callback that writes any Throwable to the debug log.
 */
package app.profile2

import logging.Logger

internal val ThrowableLogger = { it: Throwable ->
    Logger.d(it)
    Unit
}
