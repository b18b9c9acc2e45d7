package app.groupcall

import app.util.formatLong

/** The seat's points, grouped in thousands. */
fun Int.formatLong() = toLong().formatLong()
