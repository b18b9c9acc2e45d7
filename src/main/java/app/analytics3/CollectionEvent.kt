/*
 * Defines the analytics events for the collection screen, and all of them report under the event
 * name "wave_collection". Each event builds its fixed list of string parameter pairs once, when it
 * is constructed. Every event sends action "2" and a "position" value. Banner and gift clicks also
 * add the campaign type and ids.
 */
package app.analytics3

import app.analytics2.AnalyticEvent
import tuples.PairFactory
import com.privolor.waveradio.dto.collections.gift.CampaignType

sealed class CollectionEvent: AnalyticEvent {
    override val event: String = "wave_collection"

    enum class Source { AtSetting, AtStreaming }

    object DefaultCollectionClickEvent: CollectionEvent() {
        override val params: List<Pair<String, String>> = listOf(
            PairFactory.of("action", "2"),
            PairFactory.of("position", "2"),
        )
    }

    data class BannerClick(
        val type: CampaignType,
        val campaignId: String
    ): CollectionEvent() {
        override val params: List<Pair<String, String>> = listOf(
            PairFactory.of("action", "2"),
            PairFactory.of("position", "1"),
            PairFactory.of("campaign_type", type.ordinal.toString()),
            PairFactory.of("campaign_id", campaignId),
        )
    }

    data class GiftItemClick(
        val type: CampaignType,
        val campaignId: String,
        val giftId: String
    ): CollectionEvent() {
        override val params: List<Pair<String, String>> = listOf(
            PairFactory.of("action", "2"),
            PairFactory.of("position", "3"),
            PairFactory.of("campaign_type", type.ordinal.toString()),
            PairFactory.of("campaign_id", campaignId),
            PairFactory.of("gift_id", giftId)
        )
    }
}
