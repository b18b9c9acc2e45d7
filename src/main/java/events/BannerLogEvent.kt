package events

import app.analytics2.AnalyticEvent

/** A banner of the chat list shown ("1") or tapped ("2"). */
data class BannerLogEvent(private val action: String, private val bannerId: String) : AnalyticEvent {
    override val event = "wave_chatroom_list"
    override val params = listOf("banner_id" to bannerId, "action" to action)
}
