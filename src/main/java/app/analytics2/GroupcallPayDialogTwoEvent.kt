/*
 * Fixed group call pay dialog analytics event, sent with action 2 at position 2.
 */
package app.analytics2

object GroupcallPayDialogTwoEvent: AnalyticEvent {
    override val event: String get() = "wave_live_groupcall_pay_dialog"
    override val params: List<Pair<String, String>> get() = listOf(
        Pair("action", "2"),
        Pair("position", "2")
    )
}
