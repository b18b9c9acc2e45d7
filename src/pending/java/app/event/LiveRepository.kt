package app.event

import N8.r_2
import N8.y_2
import com.privolor.waveradio.api.live.LiveApiClient
import com.privolor.waveradio.api.live.LiveApiSource
import com.privolor.waveradio.dto.collections.gift.CampaignDto
import com.privolor.waveradio.dto.live.LiveConfig
import com.privolor.waveradio.dto.live.Position
import com.privolor.waveradio.dto.live.wishlist.Wishlist
import com.privolor.waveradio.util.PreferenceStorage
import p9.a_2

class LiveRepository(
    private val liveApiClient: LiveApiClient,
    private val preferenceStorage: PreferenceStorage
) {
    private var liveConfig: LiveConfig? = null
    private var campaign: CampaignDto? = null

    private val liveId: a_2<String> = a_2.d()
    private val content: a_2<String> = a_2.d()
    private val frameId: a_2<String> = a_2.d()
    private val wishlistSubject: a_2<List<Wishlist>> = a_2.d()

    /**
     * Restores the last sticker id and content from storage so streams have a value before any
     * sticker is sent.
     */
    init {
        liveId.onNext(preferenceStorage.preferredStickerId)
        content.onNext(preferenceStorage.preferredStickerContent)
    }

    fun contentStream(): r_2<String> = content

    fun wishlistStream(): r_2<List<Wishlist>> = wishlistSubject

    fun saveFrame(userId: String, frameId: String) {
        preferenceStorage.savePreferredCardFrame(userId, frameId)
        this.frameId.onNext(frameId)
    }

    fun saveWishlist(liveId: String, items: List<Wishlist>, campaignDto: CampaignDto?): y_2<Unit> {
        // The campaign is stored before the request and stays set even if the save fails.
        this.campaign = campaignDto

        // An empty liveId means no live session yet, so the wishlist is only kept locally and no
        // request is sent.
        return if (liveId.isEmpty()) {
            wishlistSubject.onNext(items)
            y_2.w(Unit)
        } else {
            // The subject is updated only after the server accepts the list; on failure the old
            // wishlist stays visible.
            liveApiClient.saveWishlistGift(liveId, items.map { it.item }).x {}
                .m {
                    wishlistSubject.onNext(items)
                }
        }
    }

    fun clearState() {
        // Clearing writes an empty id to storage as well, so the cleared state survives a restart;
        // the content is kept.
        cacheLiveId("")
    }

    fun setLiveConfig(config: LiveConfig?) {
        this.liveConfig = config
    }

    fun getLiveConfig(): LiveConfig? = this.liveConfig

    /**
     * Getters return an empty string or list when a subject has never received a value.
     */
    fun getFrameId(): String = frameId.f() ?: ""

    fun getWishlist(): List<Wishlist> = wishlistSubject.f() ?: emptyList()

    fun getContent(): String = content.f() ?: ""

    fun getFrame(userId: String): String = preferenceStorage.preferredCardFrameIds.getOrDefault(userId, "")

    fun getLiveId(): String = liveId.f() ?: ""

    fun getCampaign(): CampaignDto? = this.campaign

    fun getPosition(): Position {
        return preferenceStorage.stickerPosition
    }
    fun frameIdStream(): r_2<String> = frameId

    fun liveIdStream(): r_2<String> = liveId

    fun sendMessage(id: String, content: String): y_2<Unit> {
        // The id and content are cached only once the content check completes successfully.
        return liveApiClient.checkStickerContent(content)
            .j {
                cacheIdAndContent(id, content)
            }
    }

    fun fetchLiveConfig(): y_2<LiveConfig> {
        return liveApiClient.fetchLiveConfig()
            .m {
                setLiveConfig(it)
            }
    }

    fun sendStickerComment(liveId: String, stickerId: String, content: String): y_2<Unit> {
        return liveApiClient.updateSticker(
            liveId = liveId,
            stickerId = stickerId,
            body = LiveApiSource.StickerContentBody(content = content, position = getPosition())
        ).j {
            cacheIdAndContent(stickerId, content)
        }
    }

    fun sendSticker(liveId: String, stickerId: String, content: String): y_2<Unit> {
        return liveApiClient.addSticker(liveId, LiveApiSource.StickerBody(assetId = stickerId, content = content, position = getPosition()))
            .j {
                cacheIdAndContent(stickerId, content)
            }
    }

    fun removeSticker(liveId: String, stickerId: String): y_2<Unit> {
        // Removing a sticker clears the cached id so getLiveId returns an empty string afterwards.
        return liveApiClient.removeSticker(liveId, stickerId).j {
            clearState()
        }
    }

    private fun cacheIdAndContent(id: String, content: String) {
        cacheLiveId(id)
        cacheContent(content)
    }

    /**
     * Storage is written before emitting so subscribers that read preferences see the new id.
     */
    private fun cacheLiveId(id: String) {
        preferenceStorage.preferredStickerId = id
        liveId.onNext(id)
    }

    fun cacheContent(content: String) {
        preferenceStorage.preferredStickerContent = content
        this.content.onNext(content)
    }

    companion object
}
