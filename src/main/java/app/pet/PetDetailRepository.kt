/*
 * Holds the state for one pet detail screen as LiveData. On construction it fetches the pet info
 * for userId, publishes the pet, background and any daily reward toast, then starts the feed pager
 * and switches to the message stream of the injected PetMessageController. Incoming pet messages
 * patch the published pet and start animation preloads, whose results arrive through animation or
 * animationEvent. feed checks its input locally, calls the API and lowers the local item count on
 * success, while server errors become toasts through toErrorPair. onCleared closes and resets the
 * message controller.
 */
package app.pet

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.accountlogin.DisposableViewModel
import app.bindingadapters.Event
import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import logging.Logger
import app.login.UserRepository
import app.pubsub.MessageType
import app.util.getLocalizedString
import app.util.loadPetAnimateAsync
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.pet.PetApiRepository
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.pet.home.PetDto
import com.privolor.waveradio.dto.pet.home.PetFeedDto
import com.privolor.waveradio.dto.pet.home.PetInfoDto
import kotlinx.coroutines.Dispatchers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import io.reactivex.rxkotlin.subscribeBy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.util.concurrent.TimeUnit

/**
 * Construction starts network work at once, because init calls loadPetHome with the same userId.
 */
open class PetDetailRepository(
    private val application: Application,
    private val userId: String,
    private val petApi: PetApiRepository,
) : DisposableViewModel(), KoinComponent {

    private val domainExceptionParser: DomainExceptionParser by inject()

    /**
     * Koin builds the controller with userId as its parameter and resolves it lazily, on first use
     * inside loadPetHome.
     */
    private val feedService: PetMessageController by inject {
        parametersOf(userId)
    }

    private val mutableLoading: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val loading: LiveData<Event<Boolean>>
        get() = mutableLoading

    private val mutablePet: MutableLiveData<PetDto> = MutableLiveData()
    val pet: LiveData<PetDto>
        get() = mutablePet

    private val mutableBackgroundUrl: MutableLiveData<String> = MutableLiveData()
    val backgroundUrl: LiveData<String>
        get() = mutableBackgroundUrl

    /**
     * The second element is compared with an incoming accessoryUrls list to decide whether the pet
     * animation must be reloaded.
     */
    private val mutableAnimation: MutableLiveData<Pair<String, List<String>>> = MutableLiveData()
    val animation: LiveData<Pair<String, List<String>>>
        get() = mutableAnimation

    /**
     * One-shot result of a feed animation, kept apart from animation so that observers play it
     * once instead of adopting it as the pet's lasting state.
     */
    private val mutableAnimationEvent: MutableLiveData<Event<Pair<String, List<String>>>> = MutableLiveData()
    val animationEvent: LiveData<Event<Pair<String, List<String>>>>
        get() = mutableAnimationEvent

    private val mutableFeedEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    val feedEvent: LiveData<Event<Unit>> = mutableFeedEvent

    private val mutableFeedList: MutableLiveData<List<PetFeedDto>> = MutableLiveData()
    val feedList: LiveData<List<PetFeedDto>> = mutableFeedList

    private val mutableToast: MutableLiveData<Event<Pair<Int, CharSequence>>> = MutableLiveData()
    val toast: LiveData<Event<Pair<Int, CharSequence>>>
        get() = mutableToast

    /**
     * Pages are fetched by cursor, and a null cursor is sent as an empty string.
     */
    private var feedPager: PagedDataSource<PetFeedDto> = PagedDataStore<PetFeedDto>({ page ->
        io.reactivex.rxjava3.core.Single.fromPublisher(petApi.getPetFeed(page.cursor.orEmpty()).toFlowable())
    })

    private val userRepository = (application as WaveApplication).scope.get<UserRepository>()

    init {
        loadPetHome(userId)
    }

    /**
     * Runs once for each pet info emission. The feed list mirrors each page result, and the pager
     * is reset on a timer so the list is fetched again.
     */
    private fun subscribeStreams() {
        feedPager.getData()
            .subscribe {
                mutableFeedList.postValue(it.data)
            }
            .let { addDisposable(it) }

        // Reset the feed pager every 10 seconds
        Observable.interval(10000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Resets the feed pager every 10 seconds on the `AndroidSchedulers.mainThread()` scheduler.
                feedPager.reset()
            }
            .addToDisposable()
    }

    /**
     * The info request is turned into the controller's message stream, so a single subscription
     * handles both the info errors and every later pet message.
     */
    private fun loadPetHome(userId: String) {
        petApi.getPetInfo(userId)
            .flatMapObservable { petInfo: PetInfoDto ->
                petInfo.dailyReward?.let {
                    mutableToast.postValue(Event(R.drawable.ic_toast_reward to it.getColoredHtmlString(application)))
                }

                val pet = petInfo.pet
                // Loading is raised only when there is a pet to animate; preloadPet lowers it once
                // the animation has loaded.
                if (!PetDto.PetStatus.isAbsentStatus(pet.status)) {
                    mutableLoading.postValue(Event(true))
                    preloadPet(pet)
                }
                mutablePet.postValue(pet)
                mutableBackgroundUrl.postValue(pet.backgroundUrl)

                // Feed streams start first, then the controller is told which pet is shown, and
                // only then does its message stream replace the info result.
                subscribeStreams()
                feedService.onPetTapped(pet)
                feedService.messages
            }
            .subscribeBy(
                onError = {
                    toErrorPair(it)?.let { (icon, message) ->
                        mutableToast.postValue(Event(icon to application.getLocalizedString(message)))
                    }
                },
                onNext = { it ->
                    when (it) {
                        is Message.PetMessage -> when (it.type) {
                            // Takes the message's pet but keeps the current status. The message is
                            // ignored until a pet has been published, and value can still lag
                            // behind a postValue that has not been delivered yet.
                            MessageType.PET_FEED_MSG -> {
                                mutablePet.value?.status?.let { status ->
                                    mutablePet.postValue(it.petDto.copy(
                                        status = status
                                    ))

                                    if (!PetDto.PetStatus.isAbsentStatus(status)) {
                                        preloadFeedAnimation(it.petDto)
                                    }
                                }
                            }
                            // A level-up replaces the whole pet, status included, reloads the
                            // animation unless the pet is absent, and fires feedEvent.
                            MessageType.PET_LEVEL_UP_MSG -> {
                                mutablePet.postValue(it.petDto)

                                if (!PetDto.PetStatus.isAbsentStatus(it.petDto.status)) {
                                    // 레벨업
                                    preloadPet(it.petDto)
                                }

                                mutableFeedEvent.postValue(Event(Unit))
                            }
                            // Only name and gender are taken from the message; every other field
                            // of the current pet is kept.
                            MessageType.PET_UPDATE_INFO_MSG -> {
                                mutablePet.value?.let { origin ->
                                    mutablePet.postValue(origin.copy(
                                        name = it.petDto.name,
                                        gender = it.petDto.gender
                                    ))
                                }

                                // A reload happens only when an animation is already loaded, the
                                // accessory list differs and the current pet is not absent; it
                                // animates the incoming dto.
                                mutableAnimation.value?.let { animation ->
                                    if (it.petDto.accessoryUrls != animation.second) {
                                        // 액세서리 갱신
                                        mutablePet.value?.takeIf { pet -> !PetDto.PetStatus.isAbsentStatus(pet.status) }?.let { pet ->
                                            preloadPet(it.petDto)
                                        }
                                    }
                                }
                            }
                            else -> {
                                // do nothing
                            }
                        }
                        is Message.MitaLiaMessage -> {
                            // The current pet object is also updated in place, without posting a
                            // new pet value.
                            mutableBackgroundUrl.postValue(it.url)
                            mutablePet.value?.backgroundUrl = it.url
                        }
                        else -> {}
                    }
                })
            .addToDisposable()
    }

    /**
     * Three domain codes map to an icon and a string key. Any other error, including one the
     * parser cannot read, is logged and yields null, so no toast is shown.
     */
    private fun toErrorPair(throwable: Throwable): Pair<Int, String>? {
        val errorCode = domainExceptionParser.parse(throwable)?.code
        return when (errorCode) {
            WaveDomainErrorCode.PetCannotSelfFeed -> R.drawable.ic_toast_error to "pet_toast_errortoast_4"
            WaveDomainErrorCode.FeedIsNotEnough -> R.drawable.ic_toast_error to "pet_food_empty"
            WaveDomainErrorCode.FeedPetIsProhibited -> R.drawable.ic_toast_auth to "pet_system_error_toast_3"
            else -> {
                Logger.error("unknown error: $throwable")
                null
            }
        }
    }

    /**
     * Unlike preloadPet, this leaves the loading flag untouched and posts its result as a one-shot
     * event.
     */
    private fun preloadFeedAnimation(dto: PetDto) {
        viewModelScope.launch(Dispatchers.Main) {
            val result = loadPetAnimateAsync(application, dto.status.animateUrl, dto.accessoryUrls).await()
            mutableAnimationEvent.postValue(Event(result))
        }
    }

    /**
     * Stores the result as the lasting animation and ends the loading state raised in loadPetHome.
     */
    private fun preloadPet(dto: PetDto) {
        viewModelScope.launch(Dispatchers.Main) {
            val result = loadPetAnimateAsync(application, dto.status.animateUrl, dto.accessoryUrls).await()
            mutableAnimation.postValue(result)
            mutableLoading.postValue(Event(false))
        }
    }

    /**
     * The checks below reuse the same string keys as the matching server error codes in
     * toErrorPair, so a rejection looks the same whether it happens locally or on the server.
     */
    fun feed(userId: String, liveId: String, feedDto: PetFeedDto) {
        val error: Pair<Int, String>? = when {
            // Feeding your own pet is refused unless the item is a free feed; this check comes
            // before the count check.
            userId == userRepository.getCurrentUser()?.id && !feedDto.isFreeFeed() -> {
                // 자가 급식 불가능
                R.drawable.ic_toast_error to "pet_toast_errortoast_4"
            }
            // A count of 0 or below is refused without any request.
            feedDto.count <= 0 -> {
                R.drawable.ic_toast_error to "pet_food_empty"
            }
            else -> null
        }
        if (error != null) {
            mutableToast.postValue(Event(error.first to application.getLocalizedString(error.second)))
            return
        }

        // On success only the local list changes: the matching item loses one unit, and the server
        // list is not fetched again.
        petApi.feedPet(userId, liveId, feedDto.id)
            .subscribeBy(
                onSuccess = {
                    val newCount = mutableFeedList.value?.map {
                        if (feedDto.id == it.id) {
                            // A count of 3 becomes 2, and a count of 0 stays 0 because of the
                            // clamp.
                            val remainCount = Math.max(0, it.count - 1)
                            it.copy(count = remainCount)
                        } else {
                            it
                        }
                    }
                    mutableFeedList.postValue(newCount)
                },
                onError = {
                    toErrorPair(it)?.let { (icon, message) ->
                        mutableToast.postValue(Event(icon to application.getLocalizedString(message)))
                    }
                }
            )
            .addToDisposable()
    }

    /**
     * Asks the pager for the next page, whose result reaches feedList through the subscription
     * made in subscribeStreams.
     */
    fun refreshFeed() {
        feedPager.loadNextPage()
    }

    /**
     * Closes the controller first and then resets it.
     */
    override fun onCleared() {
        super.onCleared()
        feedService.requestClose()
        feedService.reset()
    }

    companion object
}
