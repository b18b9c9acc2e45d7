/*
 * Immutable pairing of a time source with a time cache, compared by value.
 */
package app.time.sync

import timedata.TimeCache
import app.time.source.TimeSource

data class TimeSourceWrapper(
  val timeSource: TimeSource,
  val cache: TimeCache
)
