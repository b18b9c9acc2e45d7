/*
 * Pairs an uptime value with an NTP time and an optional round-trip time, all read-only.
 */
package app.time.sync

interface TimeSnapshot {
  val uptimeMs: Long
  val ntpTimeMs: Long
  val roundTripTimeMs: Int?
}
