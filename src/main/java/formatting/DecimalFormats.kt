/*
 * Exposes a read-only debug flag fixed at false, alongside per-thread DecimalFormat slots.
 */
package formatting

import java.text.DecimalFormat

private val debug = false

// Per-thread formatter slots.
private val formatters = Array(4) { ThreadLocal<DecimalFormat>() }

val isDebug: Boolean
  get() = debug
