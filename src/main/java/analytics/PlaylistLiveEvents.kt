package analytics

import app.analytics2.AnalyticEvent

/** The live mark on a profile page was shown (action "1"). */
object PlaylistLiveShownEvent : AnalyticEvent {
    override val event = "wave_playlist_live"
    override val params = listOf("action" to "1")
}

/** The viewer entered the live room from a profile page's avatar (action "2"). */
object PlaylistEnterLiveEvent : AnalyticEvent {
    override val event = "wave_playlist_live"
    override val params = listOf("action" to "2")
}
