package app.bindingadapters

/** Splits a duration in milliseconds into whole hours and the minutes past them. */
object DurationFormatter {
    fun split(millis: Long): Pair<Long, Long> {
        val minutes = millis / 60_000
        return minutes / 60 to minutes % 60
    }
}
