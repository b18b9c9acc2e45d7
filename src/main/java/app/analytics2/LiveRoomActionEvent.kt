/*
 * Live-room event built from caller-supplied action and position codes.
 */
package app.analytics2

class LiveRoomActionEvent(
    private val action: String,
    private val position: String,
    private val liveId: String? = null
) : AnalyticEvent {
    override val event: String = "wave_live_room"
    /**
     * Rebuilt on every read; a null liveId omits the live_id pair entirely.
     */
    override val params: List<Pair<String, String>>
        get() {
            return listOfNotNull(
                "action" to action,
                "position" to position,
                liveId?.let { "live_id" to it }
            )
        }
}
