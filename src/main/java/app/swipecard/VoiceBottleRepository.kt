/*
 * Loads swipe-card users from the voice bottle API, maps the responses to
 * SwipeCardDisplayItem.User and delivers the results on the main thread. Each call turns the
 * source's flowable into a Single, so it expects exactly one response item and fails on an empty
 * one.
 */
package app.swipecard

import com.privolor.waveradio.api.voicebottle.VoiceBottleApiSource
import com.privolor.waveradio.dto.LiveUserDto
import com.privolor.waveradio.dto.SwipeCardUserV2Dto
import com.privolor.waveradio.maintab.swipe.v2.SwipeCardDisplayItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single

class VoiceBottleRepository(private val voiceBottleApiSource: VoiceBottleApiSource) {

    fun fetchUserInfo(userId: String): Single<SwipeCardDisplayItem.User> {
        return Single.fromPublisher(voiceBottleApiSource.getUserInfo(userId).toFlowable()).map(LiveUserMapper).observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchVoiceBottleUsers(): Single<List<SwipeCardDisplayItem.User>> {
        return Single.fromPublisher(voiceBottleApiSource.getVoiceBottleV2Users().toFlowable())
            .map(SwipeCardUserV2Mapper)
            .observeOn(AndroidSchedulers.mainThread())
    }

    // Keeps only the photos that have a usable image URL
    private object SwipeCardUserV2Mapper : (SwipeCardUserV2Dto) -> List<SwipeCardDisplayItem.User> {
        override fun invoke(dto: SwipeCardUserV2Dto): List<SwipeCardDisplayItem.User> {
            // Maps users one to one, keeping their order. A photo is dropped when its high image
            // is null or turns into an empty string; for example, three photos with one such entry
            // yield two.
            return dto.users
                    .map { SwipeCardDisplayItem.User(it.user, it.liveID, it.photos
                            .filter { photoDto -> !photoDto.imageInfo.highOrDefault()?.toString().isNullOrEmpty() })
                    }
        }
    }
    private object LiveUserMapper : (LiveUserDto) -> SwipeCardDisplayItem.User {
        override fun invoke(it: LiveUserDto): SwipeCardDisplayItem.User {
            // The photo list is always empty for users fetched this way.
            return SwipeCardDisplayItem.User(it.user, it.liveID, emptyList())
        }
    }


}
