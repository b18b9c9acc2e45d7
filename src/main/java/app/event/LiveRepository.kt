/*
 * Keeps the current sticker id, sticker content, card frame id and wishlist in BehaviorSubjects,
 * so each stream replays its latest value to new subscribers and the getters can read it
 * synchronously. Sticker id and content are also written to PreferenceStorage and reloaded at
 * construction, while the frame id subject starts empty. The sticker and wishlist methods wrap API
 * calls and update the cache only after the call succeeds; live config and campaign are plain
 * in-memory fields.
 */
package app.event

import io.reactivex.Observable
import io.reactivex.Single
import app.di.LiveApiClient
import com.privolor.waveradio.api.live.LiveApiSource
import com.privolor.waveradio.dto.collections.gift.CampaignDto
import com.privolor.waveradio.dto.live.LiveConfig
import com.privolor.waveradio.dto.live.Position
import com.privolor.waveradio.dto.live.wishlist.Wishlist
import com.privolor.waveradio.util.PreferenceStorage
import io.reactivex.subjects.BehaviorSubject

class LiveRepository(
    private val liveApiClient: com.privolor.waveradio.api.live.LiveRepository,
    private val preferenceStorage: PreferenceStorage
) {
    /**
     * Not persisted; it is set by setLiveConfig or a successful fetchLiveConfig, and is null until
     * then.
     */
    private var liveConfig: LiveConfig? = null
    private var campaign: CampaignDto? = null

    /**
     * Despite its name, this subject holds the sticker id handed to cacheIdAndContent, and ""
     * after clearState.
     */
    private val liveId: BehaviorSubject<String> = BehaviorSubject.create()
    private val content: BehaviorSubject<String> = BehaviorSubject.create()
    private val frameId: BehaviorSubject<String> = BehaviorSubject.create()
    private val wishlistSubject: BehaviorSubject<List<Wishlist>> = BehaviorSubject.create()

    /**
     * Seeds both subjects so subscribers get the persisted values immediately.
     */
    init {
        liveId.onNext(preferenceStorage.preferredStickerId)
        content.onNext(preferenceStorage.preferredStickerContent)
    }

    fun contentStream(): Observable<String> = content

    fun wishlistStream(): Observable<List<Wishlist>> = wishlistSubject

    /**
     * The frame is persisted per user, but only the in-memory subject feeds frameIdStream;
     * getFrameId returns "" until this is called, because the subject is not seeded from storage.
     */
    fun saveFrame(userId: String, frameId: String) {
        preferenceStorage.savePreferredCardFrame(userId, frameId)
        this.frameId.onNext(frameId)
    }

    fun saveWishlist(liveId: String, items: List<Wishlist>, campaignDto: CampaignDto?): Single<Unit> {
        // Stored before either branch, so it is kept even if the request below fails.
        this.campaign = campaignDto

        // An empty liveId means nothing is saved remotely: the items are only published locally.
        return if (liveId.isEmpty()) {
            wishlistSubject.onNext(items)
            Single.just(Unit)
        } else {
            // Sends only each entry's item field; map {} turns the response into Unit, and the
            // subject is updated only on success.
            liveApiClient.saveWishlistGift(liveId, items.map { it.item }).map {}
                .doOnSuccess {
                    wishlistSubject.onNext(items)
                }
        }
    }

    fun clearState() {
        // Only the id is reset; the cached content stays.
        cacheLiveId("")
    }

    fun setLiveConfig(config: LiveConfig?) {
        this.liveConfig = config
    }

    fun getLiveConfig(): LiveConfig? = this.liveConfig

    fun getFrameId(): String = frameId.value ?: ""

    fun getWishlist(): List<Wishlist> = wishlistSubject.value ?: emptyList()

    fun getContent(): String = content.value ?: ""

    fun getFrame(userId: String): String = preferenceStorage.preferredCardFrameIds.getOrDefault(userId, "")

    fun getLiveId(): String = liveId.value ?: ""

    fun getCampaign(): CampaignDto? = this.campaign

    fun getPosition(): Position {
        return preferenceStorage.stickerPosition
    }
    fun frameIdStream(): Observable<String> = frameId

    fun liveIdStream(): Observable<String> = liveId

    /**
     * doAfterSuccess runs after the subscriber's onSuccess, so during that callback getLiveId and
     * getContent still hold the old values.
     */
    fun sendMessage(id: String, content: String): Single<Unit> {
        return liveApiClient.checkStickerContent(content)
            .doAfterSuccess {
                cacheIdAndContent(id, content)
            }
    }

    fun fetchLiveConfig(): Single<LiveConfig> {
        return liveApiClient.fetchLiveConfig()
            .doOnSuccess {
                setLiveConfig(it)
            }
    }

    fun sendStickerComment(liveId: String, stickerId: String, content: String): Single<Unit> {
        return liveApiClient.updateSticker(
            liveId = liveId,
            stickerId = stickerId,
            stickerContentBody = LiveApiSource.StickerContentBody(content = content, position = getPosition())
        ).doAfterSuccess {
            cacheIdAndContent(stickerId, content)
        }
    }

    fun sendSticker(liveId: String, stickerId: String, content: String): Single<Unit> {
        return liveApiClient.addSticker(liveId, LiveApiSource.StickerBody(id = stickerId, content = content, position = getPosition()))
            .doAfterSuccess {
                cacheIdAndContent(stickerId, content)
            }
    }

    fun removeSticker(liveId: String, stickerId: String): Single<Unit> {
        return liveApiClient.removeSticker(liveId, stickerId).doAfterSuccess {
            // On failure the cached id stays unchanged.
            clearState()
        }
    }

    private fun cacheIdAndContent(id: String, content: String) {
        cacheLiveId(id)
        cacheContent(content)
    }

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
