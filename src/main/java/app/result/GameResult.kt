/*
 * Closed set of game outcomes; Empty has no message, the others pass optional text up.
 */
package app.result

sealed class GameResult(val message: String?) {
    object Empty : GameResult(null)
    data class Win(private val _message: String? = null) : GameResult(_message)
    data class Lose(private val _message: String? = null) : GameResult(_message)
    data class Tie(private val _message: String?) : GameResult(_message)
}
