/*
 * Turns a deeplink method into a navigation action by looking up the linked item through the
 * repositories and mapping success to a screen action. When a lookup fails, the next one in its
 * chain is tried. Every branch except tabs ends with a GoHome fallback, so the returned Single
 * settles on an action instead of an error. Tabs need no lookup and resolve at once.
 */
package app.deeplink

import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.api.plays.PlaysRepository
import com.privolor.waveradio.api.tormelin.TormeLinRepository
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.deeplink.DeeplinkAction
import com.privolor.waveradio.dto.deeplink.DeeplinkMethod
import io.reactivex.Single

class DeeplinkResolver(
    private val liveApiClient: LiveRepository,
    private val userApiClient: UserRepository,
    private val playsApiClient: PlaysRepository,
    private val tormeLinApiClient: TormeLinRepository,
    private val domainExceptionParser: DomainExceptionParser,
) {
    /**
     * The `when` must cover every DeeplinkMethod subtype, so a new subtype needs a branch here
     * before this compiles.
     */
    fun resolve(dto: DeeplinkMethod): Single<DeeplinkAction> = when (dto) {
        is DeeplinkMethod.DeeplinkUser ->
            userApiClient.getUserById(dto.streamerId)
                .map<DeeplinkAction> { DeeplinkAction.GoPlaylist(it) }
                .onErrorReturnItem(DeeplinkAction.GoHome())

        is DeeplinkMethod.DeeplinkLive ->
            resolveLiveOrHome(dto.liveId)

        is DeeplinkMethod.DeeplinkPodcast -> resolvePodcast(dto.podcastId)

        is DeeplinkMethod.DeeplinkTormeLin -> resolveTormeLin(
            dto.tormeLinId,
            ownerId = dto.ownerId,
        )

        is DeeplinkMethod.DeeplinkTab ->
            Single.just(DeeplinkAction.GoTab(dto.tab, dto.gender))
    }

    // Falls back to the live's streamer, then home with the parsed error code.
    private fun resolveLiveOrHome(liveId: String): Single<DeeplinkAction> =
        loadLiveAction(liveId)
            .onErrorResumeNext {
                // `it` is the error from loadLiveAction, not from the streamer lookup, so the home
                // error code describes why the live fetch failed. It is null when the parser
                // returns null.
                loadLiveHostAction(liveId)
                    .onErrorReturnItem(DeeplinkAction.GoHome(
                        errorCode = domainExceptionParser.parse(it)?.code))
            }

    // Falls back to a streamer lookup with the same id, then home.
    private fun resolvePodcast(podcastId: String): Single<DeeplinkAction> =
        loadPodcastAction(podcastId)
            .onErrorResumeNext { resolveLiveOwner(podcastId).onErrorReturnItem(DeeplinkAction.GoHome()) }

    // Falls back to the owner's playlist, then home.
    private fun resolveTormeLin(tormeLinId: String, ownerId: String): Single<DeeplinkAction> =
        tormeLinApiClient.getTormeLin(tormeLinId)
            .map<DeeplinkAction> { DeeplinkAction.GoTormeLin(it.id) }
            .onErrorResumeNext {
                // This is reached only when getTormeLin fails. If this owner lookup also fails,
                // the outer onErrorReturnItem below turns that into GoHome.
                userApiClient.getUserById(ownerId).map { DeeplinkAction.GoPlaylist(it) }
            }
            .onErrorReturnItem(DeeplinkAction.GoHome())

    /**
     * The podcast path reaches this with a podcast id passed as the live id. It makes the same
     * call as loadLiveHostAction.
     */
    private fun resolveLiveOwner(liveId: String): Single<DeeplinkAction> =
        liveApiClient.fetchStreamer(liveId).map { DeeplinkAction.GoPlaylist(it) }

    /**
     * Errors are not handled here. The caller decides the fallback.
     */
    private fun loadLiveAction(liveId: String): Single<DeeplinkAction> =
        liveApiClient.fetchLive(liveId)
            .map { DeeplinkAction.GoLive(it) }

    /**
     * Used as the second step of the live fallback chain.
     */
    private fun loadLiveHostAction(liveId: String): Single<DeeplinkAction> =
        liveApiClient.fetchStreamer(liveId)
            .map { DeeplinkAction.GoPlaylist(it) }

    /**
     * A failure here makes resolvePodcast try a streamer lookup with the same id.
     */
    private fun loadPodcastAction(podcastId: String): Single<DeeplinkAction> =
        playsApiClient.getPlayInfo(podcastId)
            .map { DeeplinkAction.GoPlayer(it) }
}
