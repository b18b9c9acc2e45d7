/*
 * Forwards a java.util.logging record to the given Logger's log method.
 */
package retry.util

import java.util.logging.LogRecord
import logging.Logger

internal fun LogRecord.logTo(logger: Logger) {
    logger.log(this)
}
