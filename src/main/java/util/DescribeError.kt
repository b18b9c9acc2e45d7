package util

/** The error's class and message, for a log line. */
fun Throwable.describeError(): String = "${javaClass.simpleName}: $localizedMessage"
