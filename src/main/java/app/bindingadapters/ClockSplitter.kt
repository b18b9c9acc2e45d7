package app.bindingadapters

/** Splits a position in milliseconds into whole minutes and the remaining seconds. */
object ClockSplitter {
    fun split(millis: Long): Pair<Long, Long> = (millis / 60_000) to (millis / 1_000 % 60)
}
