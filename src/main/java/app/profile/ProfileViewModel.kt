/*
 * Backs a profile screen by paging podcasts through PodcastListRepository and turning its page and
 * error streams into LiveData. It also reads the config stream to derive follow-tab state, style
 * labels and level badges. Subscriptions made in init and by each lookup call go to the
 * DisposableViewModel base through addDisposable. Deleting a play drives mutableLoading and, on
 * success, resets the pager.
 */
package app.profile

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.accountlogin.MainTab
import app.accountlogin.isTabEnabled
import app.bindingadapters.Event
import com.privolor.waveradio.api.plays.PlaysRepository
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.StreamerStyleLabelConfig
import com.privolor.waveradio.dto.config.UserLevelBadge
import com.privolor.waveradio.dto.media.PodcastDto
import config.ConfigRepository
import logging.Logger
import playback.PodcastRepository
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class ProfileViewModel(
    private val application: Context,
    private val userApiClient: UserRepository,
    private val playsApiClient: PlaysRepository,
    private val podcastRepository: PodcastRepository,
    private val configRepository: ConfigRepository,
    private val me: UserDto
) : DisposableViewModel(), ProfileContract {

    /**
     * Built here rather than injected, so the pager always uses userApiClient and its default
     * fetcher.
     */
    private val podcastListRepository =
        PodcastListRepository(userApiClient)

    private val mutablePodcastPage = MutableLiveData<Pair<List<PodcastDto>, Boolean>>()
    override val podcastPage = mutablePodcastPage as LiveData<Pair<List<PodcastDto>, Boolean>>

    private val mutableError = MutableLiveData<Throwable>()
    override val error = mutableError as LiveData<Throwable>

    /**
     * Public and mutable; deletePlay sets it true before the request and false when the request
     * finishes.
     */
    val mutableLoading = MutableLiveData<Boolean>()

    private val mutableStyleLabel = MutableLiveData<StreamerStyleLabelConfig>()
    private val styleLabel = mutableStyleLabel as LiveData<StreamerStyleLabelConfig>

    private val mutableBadge = MutableLiveData<UserLevelBadge>()
    private val badge = mutableBadge as LiveData<UserLevelBadge>

    private val mutableFollowState = MutableLiveData<Event<Boolean>>()
    private val followState = mutableFollowState as LiveData<Event<Boolean>>
    /**
     * Always null; this model offers no follow-result stream.
     */
    override val followResult: PublishSubject<Pair<String, UserDto.FollowState>>?
        get() = null

    init {
        // skip(1) ignores the first value getData emits, so podcastPage only changes on later
        // emissions.
        addDisposable(
            podcastListRepository
                .getData()
                .skip(1)
                .subscribe {
                    mutablePodcastPage.value = Pair(it.data, it.hasNext)
                }
        )

        addDisposable(
            podcastListRepository
                .errors()
                .subscribe {
                    mutableError.value = it
                }
        )
    }

    /**
     * Asks the pager for the next page rather than starting over; reloadPodcasts is the path that
     * resets it.
     */
    override fun refresh() {
        podcastListRepository.loadNextPage()
    }

    override fun updateUserInfo(userDto: UserDto) {

    }

    fun reloadPodcasts() {
        podcastListRepository.reset()
    }

    override fun updateUser(dto: UserDto) {

    }

    override fun updateFollower(dto: UserDto) {
    }

    /**
     * take(1) reads the current config once, and postValue lets the result be set from whatever
     * thread emits it. Each call adds another subscription and returns the same LiveData.
     */
    override fun getFollowState(): LiveData<Event<Boolean>> {
        val subscription = configRepository.observeConfig()
            .take(1)
            .map {
                mutableFollowState.postValue(Event(it.features.isTabEnabled(MainTab.SOUND_MARK)))
            }
            .subscribe()

        addDisposable(subscription)

        return followState
    }


    /**
     * On completion the pager is reset before loading clears; on error only loading clears and the
     * list stays as it was.
     */
    override fun deletePlay(podcastDto: PodcastDto) {
        mutableLoading.value = true
        addDisposableLazy {
            playsApiClient
                .deletePlay(podcastDto)
                .subscribeBy(onError = {
                    // errors are ignored; loading ends
                    mutableLoading.value = false
                }, onComplete = {
                    reloadPodcasts()
                    mutableLoading.value = false
                })
        }
    }



    /**
     * No take(1), so every later config emission repeats the lookup by id. A missing label is only
     * logged and leaves any earlier value in place. Each call adds a new subscription.
     */
    override fun getStyleLabel(labelId: String): LiveData<StreamerStyleLabelConfig> {
        addDisposable(
            configRepository.observeConfig().subscribeBy(onError = {
                Logger.error("getStyleLabel error $it")
            },
                onNext = {
                    val find: StreamerStyleLabelConfig? =
                        it.streamerStyleLabels.find { it.id == labelId }
                    if (find != null) {
                        mutableStyleLabel.postValue(find)
                    } else {
                        Logger.error("style find fail")
                    }
                })
        )

        return styleLabel
    }

    /**
     * Follows every config emission like getStyleLabel; a level with no badge is logged and keeps
     * the previous badge.
     */
    override fun getBadgeByLevel(level: Int): LiveData<UserLevelBadge> {
        // Emissions are moved to the AndroidSchedulers.mainThread() scheduler so that the direct value assignment below
        // is allowed.
        val reportSubscribeOn = configRepository.observeConfig()
            .observeOn(AndroidSchedulers.mainThread())
        addDisposable(
            reportSubscribeOn.subscribeBy(onNext = {
                val badge: UserLevelBadge? = it.userLevelBadgesConfig.getBadgeByLevel(level)
                if (badge != null) {
                    mutableBadge.value = badge
                } else {
                    Logger.error("getBadgeByLevel fail")
                }
            })
        )

        return badge
    }


    /**
     * Pushes the pager's current snapshot without fetching; pages not yet loaded are not included.
     */
    override fun syncPodcasts() {
        podcastRepository.updatePodcasts(podcastListRepository.snapshot().data)
    }

    /**
     * Read once from me at construction and never updated.
     */
    override val gender: Int = me.gender
}
