package app.pet

import android.app.Application
import com.privolor.waveradio.api.pet.PetApiRepository
import com.privolor.waveradio.dto.pet.home.PetFeedDto

/** The streamer's pet home page: the pet, its accessories and background, the feed list and feeding. */
class PetHomePageViewModel(
    application: Application,
    streamerId: String,
    petApi: PetApiRepository,
) : PetDetailRepository(application, streamerId, petApi) {
    val isLoading get() = loading
    val accessoriesState get() = animation
    val background get() = backgroundUrl
    val feedDressup get() = animationEvent
    val showLevelUpAnimation get() = feedEvent
    val toastObservable get() = toast

    fun feedPet(streamerId: String, liveId: String, feedDto: PetFeedDto) = feed(streamerId, liveId, feedDto)

    fun onFeedListScrolled() = refreshFeed()
}
