package app.bindingadapters

/**
 * Class that represent the work output with a success or a failure
 */
sealed class Outcome<out T> {
    data class Success<out T>(val value: T) : Outcome<T>()
    /**
     * The throwable is private, so outside code cannot read it.
     */
    data class Failure<out T>(private val throwable: Throwable) : Outcome<T>()
}
