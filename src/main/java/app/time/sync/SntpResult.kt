/*
 * Either a time reading with uptime reference and round-trip time, or a failure with an optional
 * cause and message.
 */
package app.time.sync

sealed class SntpResult {
  data class Success(
    val ntpTimeMs: Long,
    val uptimeReferenceMs: Long,
    val roundTripTimeMs: Long
  ) : SntpResult()

  data class Failure(val error: Throwable?, val errorMsg: String) : SntpResult()
}
