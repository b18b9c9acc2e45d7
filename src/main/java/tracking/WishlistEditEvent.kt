/*
 * Sends a wishlist edit as an analytics event under a fixed name, with its fields as string
 * params.
 */
package tracking

import app.analytics2.AnalyticEvent
import app.analytics3.CollectionEvent

/** A streamer saved or reset the wishlist picked from a campaign's gifts. */
data class WishlistEditEvent(
    val campaignId: String,
    val giftIds: List<String>,
    val liveId: String,
    val source: CollectionEvent.Source,
    val action: Action,
) : AnalyticEvent {
    enum class Action { Edit, Remove }

    override val event: String = "wave_wishlist_edit"
    /**
     * Built once at construction; enums go out as ordinals, so reordering Action or Source changes
     * the logged numbers; gift ids are joined with commas, e.g. g1 and g2 give "g1,g2".
     */
    override val params: List<Pair<String, String>> = listOf(
        "action" to action.ordinal.toString(),
        "source" to source.ordinal.toString(),
        "live_id" to liveId,
        "campaign_id" to campaignId,
        "gift_ids" to giftIds.joinToString(","),
    )
}
