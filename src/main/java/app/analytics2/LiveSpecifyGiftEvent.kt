/*
 * Describes sending a gift to a chosen user as a wave_sent_gift event carrying the gift id and
 * receiver's user id, without action or position codes.
 */
package app.analytics2

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class LiveSpecifyGiftEvent(
    private val giftId: String,
    private val userId: String
): AnalyticEvent {
    override val event = "wave_sent_gift"
    override val params: List<Pair<String, String>> = listOf(Pair("gift_id", giftId), Pair("receiver_user_id", userId))
}
