/*
 * Commands passed to RtcController.dispatch and run in order on a background thread. The data
 * classes carry the token, channel and user values.
 */
package app.rtc

sealed class RtcAction {
    data object AddListener : RtcAction()

    data object Destroy : RtcAction()

    data class JoinChannel(
        val token: String,
        val channel: String,
        val userId: String,
    ) : RtcAction()

    data object LeaveChannel : RtcAction()

    data object RemoveListener : RtcAction()

    data class RenewToken(
        val token: String,
    ) : RtcAction()
}
