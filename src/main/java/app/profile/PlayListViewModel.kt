/*
 * Holds the data for a user's podcast-plays list and related profile details. Play pages come from
 * a PodcastPlaysPager, and the subscriptions made in init copy each page and each error into
 * LiveData that the screen observes. The config lookups (style label, level badge, tab flag) and
 * the follow and report calls each add an Rx subscription to the disposable set from
 * DisposableViewModel. Each lookup writes into a single shared LiveData, so repeated calls return
 * the same instance.
 */
package app.profile

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.accountlogin.MainTab
import app.accountlogin.isTabEnabled
import app.bindingadapters.Event
import app.login.UserRepository
import com.privolor.waveradio.api.plays.PlaysRepository
import com.privolor.waveradio.api.report.ReportRepository
import com.privolor.waveradio.api.user.UserApiClient
import app.api.ApiAction
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.Config
import com.privolor.waveradio.dto.config.StreamerStyleLabelConfig
import com.privolor.waveradio.dto.config.UserLevelBadge
import com.privolor.waveradio.dto.media.PodcastDto
import config.ConfigRepository
import logging.Logger
import playback.PodcastRepository
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.Pair

class PlayListViewModel(
    private val application: Context,
    private val playsApiClient: PlaysRepository,
    private val userDto: UserDto,
    private val userApiClient: UserApiClient,
    private val meRepository: UserRepository,
    private val podcastRepository: PodcastRepository,
    private val reportApiClient: ReportRepository,
    private val configRepository: ConfigRepository,
) : ProfileContract,
    DisposableViewModel() {

    /**
     * Built from the same repository and user passed to this view model. It keeps the paging state
     * that refresh advances and that syncPodcasts reads through snapshot().
     */
    private val playsPager: PodcastPlaysPager = PodcastPlaysPager(playsApiClient, userDto)
    /**
     * Each pair holds a page's data and whether another page exists (hasNext).
     */
    private val podcastsData = MutableLiveData<Pair<List<PodcastDto>, Boolean>>()
    private val podcasts: LiveData<Pair<List<PodcastDto>, Boolean>> = podcastsData

    private val errorData = MutableLiveData<Throwable>()
    private val errors: LiveData<Throwable> = errorData

    private val styleLabelData = MutableLiveData<StreamerStyleLabelConfig>()
    private val styleLabel: LiveData<StreamerStyleLabelConfig> = styleLabelData

    private val levelBadgeData = MutableLiveData<UserLevelBadge>()
    private val levelBadge: LiveData<UserLevelBadge> = levelBadgeData

    private val featureTabData = MutableLiveData<Event<Boolean>>()

    private val featureTab: LiveData<Event<Boolean>> = featureTabData

    private val initialGender: Int = userDto.gender

    override val gender: Int = userDto.gender


    override val podcastPage: LiveData<Pair<List<PodcastDto>, Boolean>> get() = this.podcasts

    init {
        this.addDisposable(
            this.playsPager.getData()
                .skip(1)
                .subscribe {
                    // LiveData.setValue must run on the main thread, so this relies on the pager
                    // emitting there.
                    podcastsData.value = it.data to it.hasNext
                }
        )

        this.addDisposable(
            this.playsPager.errors()
                .subscribe {
                    errorData.value = it
                }
        )
    }

    override fun refresh() {
        // This advances the pager instead of resetting it. The new page arrives through the
        // getData() subscription in init.
        this.playsPager.loadNextPage()
    }

    override val error: LiveData<Throwable> get() = errors

    /**
     * Errors from getUserById are dropped, so a failed lookup leaves followResult unchanged.
     */
    private object IgnoreErrorHandler : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
        }
    }

    override fun updateUser(dto: UserDto) {
        this.meRepository.loadUser(dto.id)
    }

    /**
     * Fetches the user again and pushes (id, followState) into the client's followStateSubject,
     * which is what followResult exposes.
     */
    override fun updateUserInfo(userDto: UserDto) {
        this.addDisposable(
            this.userApiClient.getUserById(userDto.id)
                .subscribeBy(
                    IgnoreErrorHandler,
                    onSuccess = {
                        userApiClient.followStateSubject.onNext(userDto.id to it.followState)
                    }
                )
        )
    }

    /**
     * The subject belongs to the client, so observers also get any pushes the client receives from
     * other callers.
     */
    override val followResult: PublishSubject<Pair<String, UserDto.FollowState>>
        get() = this.userApiClient.followStateSubject

    override fun updateFollower(dto: UserDto) {
        // A failed report is only logged. addTo ties the subscription to this view model's
        // disposables.
        reportApiClient.submitReport(ApiAction.UpdateFollower(dto.id))
            .subscribe({}, { Logger.error("PlayListViewModel updateFollower error $it") })
            .addTo(disposables)
    }

    override fun getFollowState(): LiveData<Event<Boolean>>
        {
            // take(1) reads only the first config. postValue may run off the main thread. The
            // Event tells whether the SOUND_MARK tab is enabled.
            val disposable =
                this.configRepository.observeConfig()
                    .take(1)
                    .map {
                        featureTabData.postValue(Event(it.features.isTabEnabled(MainTab.SOUND_MARK)))
                    }
                    .subscribe()

            this.addDisposable(disposable)
            // The LiveData is returned right away, and its value is posted once the config
            // arrives.
            return this.featureTab
        }


    override fun deletePlay(podcastDto: PodcastDto) {
    }



    /**
     * Each call adds a subscription that runs for every config emission. Every call writes to
     * styleLabelData, so after calls with two ids, the label matched last is what observers see.
     */
    override fun getStyleLabel(labelId: String): LiveData<StreamerStyleLabelConfig> {
        this.addDisposable(
            this.configRepository.observeConfig()
                .subscribeBy(
                    onNext = StyleLabelFinder(labelId),
                    onError = StyleLabelErrorLogger
                )
        )
        return styleLabel
    }

    private object StyleLabelErrorLogger : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            Logger.error("PlayListViewModel getStyleLabel error $error")
        }
    }

    /**
     * This is an inner class so it can post to styleLabelData. The first label whose id matches is
     * used, and no match is only logged.
     */
    private inner class StyleLabelFinder(private val labelId: String) : (Config) -> Unit {
        override fun invoke(config: Config) {
            val label = config.streamerStyleLabels.firstOrNull {
                it.id == labelId
            }

            if (label != null)
                styleLabelData.postValue(label)
            else
                Logger.error("PlayListViewModel label find fail")
        }
    }

    override fun getBadgeByLevel(level: Int): LiveData<UserLevelBadge> {
        // observeOn is needed because BadgeByLevelFinder uses setValue, which must run on the main
        // thread.
        val disposable = this.configRepository.observeConfig()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = BadgeByLevelFinder(level)
            )

        this.addDisposable(disposable)
        return levelBadge
    }

    override fun syncPodcasts() {
        // Passes whatever the pager has loaded so far, not a fresh fetch.
        this.podcastRepository.syncPodcasts(playsPager.snapshot().data)
    }

    private inner class BadgeByLevelFinder(private val level: Int) : (Config) -> Unit {
        override fun invoke(config: Config) {
            // A null result means the config has no badge for this level.
            val badge = config.userLevelBadgesConfig.getBadgeByLevel(level)

            if (badge != null)
                levelBadgeData.value = badge
            else
                Logger.error("getBadgeByLevel fail")
        }
    }
}
