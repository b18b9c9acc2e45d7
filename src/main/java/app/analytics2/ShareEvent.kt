/*
 * Builds the share-panel event: the chosen channel becomes a position code, and image and tormelin
 * details are appended only when present.
 */
package app.analytics2

import app.share.ShareChannel
import impressions.ScreenImpression.TormelinSource

data class ShareEvent(
    val shareType: ShareChannel,
    val source: EventSource,
    val action: String,
    val imageUrl: String = "",
    val tormeLin: Pair<String, Boolean> = "" to false
) : AnalyticEvent {
    /**
     * A channel missing from this map is sent with an empty position string instead of failing.
     */
    private val positions: Map<ShareChannel, String> = mapOf(
        ShareChannel.Facebook to "1",
        ShareChannel.Line to "2",
        ShareChannel.Messenger to "3",
        ShareChannel.Copy to "5",
        ShareChannel.Instagram to "6",
        ShareChannel.X to "8",
        ShareChannel.Image to "9",
        ShareChannel.More to "10",
    )
    override val event: String
        get() = "wave_share_panel"
    override val params: List<Pair<String, String>>
        get() = mutableListOf<Pair<String, String>>(
            "action" to action,
            "source" to source.value,
            "position" to (positions[shareType] ?: ""),
        ).apply {
            // An empty imageUrl, the default, leaves image_url out.
            if (imageUrl.isNotEmpty()) {
                add("image_url" to imageUrl)
            }
            // An empty id, as in the default pair, skips both keys; otherwise the Boolean picks
            // Self or Other for the from value.
            if (tormeLin.first.isNotEmpty()) {
                add("tormelin_id" to tormeLin.first)
                add("from" to if (tormeLin.second) TormelinSource.Self.value else TormelinSource.Other.value)
            }
        }
}
