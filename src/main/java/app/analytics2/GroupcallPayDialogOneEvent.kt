/*
 * Fixed group call pay dialog analytics event, sent with action 1 at position 0.
 */
package app.analytics2

object GroupcallPayDialogOneEvent: AnalyticEvent {
    override val event: String get() = "wave_live_groupcall_pay_dialog"
    override val params: List<Pair<String, String>> get() = listOf(
        Pair("action", "1"),
        Pair("position", "0")
    )
}
