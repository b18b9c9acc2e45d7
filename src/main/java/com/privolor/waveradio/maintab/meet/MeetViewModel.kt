/*
 * Drives the meet tab's user list. load() checks location services, permission, the user's meet
 * preference and birthday in that order, and publishes the MeetState for the first check that
 * fails. When every check passes, it uploads the device location and then streams paged users from
 * UserPageLoader into MeetState.Data. The gender, distance and age filters come from stored
 * preferences or the user's profile, and the pager reads them through a lambda.
 * meetLocationProvider is lateinit, so setLocationPermissionChecker must assign it before load()
 * or reloadWithPermission() runs.
 */
package com.privolor.waveradio.maintab.meet

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.privolor.waveradio.api.user.UserApiClient
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.util.PreferenceStorage

import meet.UserPageLoader

import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import app.bindingadapters.PagedDataSource

import app.login.UserRepository

import app.accountlogin.DisposableViewModel
import io.reactivex.rxjava3.kotlin.addTo

class MeetViewModel(
    private val userApiClient: UserApiClient,
    private val meRepository: UserRepository,
    private val preferenceStorage: PreferenceStorage
) : DisposableViewModel() {

    private val mutableState = MutableLiveData<MeetState>()
    /**
     * Holds the subscriptions of the current permission request or load. It is disposed and
     * replaced before each new one, so only the latest chain writes state.
     */
    private var disposables7 = CompositeDisposable()
    /**
     * Emits when a denial is stored and shouldOpenSettings() returns false, so the caller can send
     * the user to system settings instead of prompting.
     */
    val permissionRequests = PublishSubject.create<Unit>()
    val state: LiveData<MeetState> = mutableState
    val keywordSubject = PublishSubject.create<String>()

    lateinit var meetLocationProvider: MeetLocationProvider
    /**
     * The filters are set in init from stored preferences, where -1 means unset, and change
     * afterwards only through saveFilters.
     */
    var gender: Int
        private set
    var distance: Int
        private set
    var ageRange: IntRange
        private set

    private val pager: UserPageLoader

    /**
     * Turns the pager's stream into this Observable type via a BUFFER Flowable, so page emissions
     * are queued rather than dropped.
     */
    private fun getDataStream(): Observable<PagedDataSource.Data<UserDto>> {
        return Observable.fromPublisher(pager.getData().toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.BUFFER))
    }

    init {
        // Reloads when the user's meet preference no longer matches the shown state, or when a
        // birthday appears while the profile is incomplete.
        // The user arrives on the repository's io thread; the state is set on the main thread.
        addDisposable(meRepository.observeMe().observeOn(AndroidSchedulers.mainThread()).subscribeBy {
            // For example, shown state Hidden with preference Open triggers load(), while Data
            // with Open or Hidden with Hide does nothing.
            with (state.value) {
                if ((this is MeetState.Hidden &&
                        it.meetPreference == UserDto.MeetPreference.Open) ||
                    (this is MeetState.Data &&
                        it.meetPreference == UserDto.MeetPreference.Hide)) {
                    load()
                }
            }
            if (state.value is MeetState.ProfileIncomplete) {
                // Checks the birthday on the repository's cached me, not on the emitted user.
                meRepository.me?.birthDay?.let {
                    if (it.isNotEmpty()) {
                        load()
                    }
                }
            }
        })
        // Without a stored filter, default to the gender opposite to the user's own
        gender = preferenceStorage.meetFilterGender.takeIf { it != -1 } ?:
            meRepository.me?.let {
                // For example, own gender 1 gives filter 2, and 2 gives 1; any other value, or no
                // user, gives 0, the same as the final fallback.
                when (it.gender) {
                    1 -> 2
                    2 -> 1
                    else -> 0
                }
            }?:
            0

        // An unset distance defaults to 160.
        distance = preferenceStorage.meetFilterDistance.takeIf { it != -1 } ?: 160

        ageRange = IntRange(preferenceStorage.meetFilterMinAge, preferenceStorage.meetFilterMaxAge).let {
            when (it) {
                // A default is chosen only when both bounds are -1: 18..100 for a Japan streamer
                // region, otherwise 1..100, and 1..100 when there is no user. A partly set range
                // such as -1..50 passes through unchanged.
                IntRange(-1, -1) -> {
                    meRepository.me?.let {
                        if (it.isStreamerRegionAtJapan()) IntRange(18, 100) else IntRange(1, 100)
                    }
                }
                else -> it
            }
        }?: IntRange(1, 100)


        // The lambda reads the fields when invoked rather than capturing values, so filters
        // changed by saveFilters reach the pager without rebuilding it.
        pager = UserPageLoader(userApiClient, { Triple(gender, distance, ageRange) })
        // Any pager error replaces whatever is shown with LoadFailed.
        pager.errors().subscribe {
            mutableState.value = MeetState.LoadFailed
        }.addTo(disposables)
    }

    /**
     * Data with an empty list and hasNext true also serves as the loading state set at the start
     * of load().
     */
    sealed class MeetState {
        data class Data(val list: List<UserDto>, val hasNext: Boolean) : MeetState()
        object PermissionRequired : MeetState()
        object Hidden : MeetState()
        object LoadFailed : MeetState()
        object ProfileIncomplete : MeetState()
        object LocationServiceOff: MeetState()
    }



    private class PermissionException(reasonE: PermissionReason): Throwable() {
        val reason = reasonE
        enum class PermissionReason {
            NotGranted,
            ShouldOpenSetting,
        }
    }
    private fun requestPermission(): Single<Unit> {
        // A stored denial with shouldOpenSettings() false fails with ShouldOpenSetting without
        // prompting. Otherwise, the prompt's result rewrites the stored denial flag.
        return if (preferenceStorage.locationPermissionDenied && !meetLocationProvider.shouldOpenSettings()) {
            Single.error(PermissionException(PermissionException.PermissionReason.ShouldOpenSetting))
        } else {
            meetLocationProvider.requestPermission().flatMap {
                if (it) {
                    preferenceStorage.locationPermissionDenied = false
                    Single.just(Unit)
                } else {
                    preferenceStorage.locationPermissionDenied = true
                    Single.error(PermissionException(PermissionException.PermissionReason.NotGranted))
                }
            }
        }
    }

    private fun postLocation(): Single<Unit> {
        val location = meetLocationProvider.location
        // If locating or uploading fails, the state becomes LoadFailed and the returned Single
        // never emits, so the chained data stream is never subscribed.
        return location.flatMap {
            userApiClient.updateLocation(it.longitude, it.latitude)
        }.onErrorResumeNext {
            mutableState.value = MeetState.LoadFailed
            Single.never()
        }
    }

    /**
     * The fields are assigned before refresh(), so the pager's lambda sees the new values.
     * ageRange is stored as its first and last bounds.
     */
    fun saveFilters(@UserDto.Companion.Gender gender: Int, distance: Int, ageRange: IntRange) {
        this.gender = gender
        this.ageRange = ageRange
        this.distance = distance
        preferenceStorage.meetFilterGender = gender
        preferenceStorage.meetFilterDistance = distance
        preferenceStorage.meetFilterMinAge = ageRange.first
        preferenceStorage.meetFilterMaxAge = ageRange.last
        refresh()
    }

    fun reloadWithPermission() {
        disposables7.dispose()
        disposables7 = CompositeDisposable()

        // Errors that are not PermissionException leave the state untouched; a granted permission
        // runs the full load().
        requestPermission().subscribeBy({
            when (it) {
                is PermissionException -> {
                    when (it.reason) {
                        PermissionException.PermissionReason.NotGranted ->
                            mutableState.value = MeetState.PermissionRequired
                        PermissionException.PermissionReason.ShouldOpenSetting ->
                            permissionRequests.onNext(Unit)
                    }
                }
            }

        }, onSuccess =  {
            load()
        }).addTo(disposables7)
    }

    fun load() {
        // The empty loading list is shown first, and each failed check below overwrites it.
        mutableState.value = MeetState.Data(listOf(), true)

        if (!meetLocationProvider.isLocationServiceEnabled()) {
            mutableState.value = MeetState.LocationServiceOff
        } else if (!meetLocationProvider.hasLocationPermission()) {
            mutableState.value = MeetState.PermissionRequired
        } else if (meRepository.me?.meetPreference ==  UserDto.MeetPreference.Hide) {
            mutableState.value = MeetState.Hidden
        } else if (meRepository.me?.birthDay?.isNotEmpty() != true) {
            mutableState.value = MeetState.ProfileIncomplete
        } else {
            // Permission is held here, so the stored denial is cleared, and older subscriptions
            // are dropped before the new chain starts.
            preferenceStorage.locationPermissionDenied = false
            disposables7.dispose()
            disposables7 = CompositeDisposable()
            postLocation().flatMapObservable {
                getDataStream()
            }.subscribeBy(onError = {
                mutableState.value = MeetState.LocationServiceOff
            }) {
                // Each emission replaces the whole list with the pager's data and hasNext.
                mutableState.value = MeetState.Data(it.data, it.hasNext)
            }.addTo(disposables7)
        }
    }

    /**
     * disposables7 is disposed here because its subscriptions are not passed to addDisposable.
     */
    override fun onCleared() {
        disposables7.dispose()
        super.onCleared()
    }

    fun refresh() {
        // saveFilters calls this after storing new filters.
        pager.reset()
    }
    fun loadMore() {
        pager.loadNextPage()
    }

    val errorMessages get() = pager.errors()

    fun checkLocationState() = load()

    /** Reads the location through MeetFragment's checks. */
    fun setLocationPermissionChecker(checker: PersonalNotifyStyle) {
        // Adapts checker to MeetLocationProvider, converting its results to Single via Flowable.
        // shouldOpenSettings maps to the rationale check, and isLocationServiceEnabled maps to the
        // GPS check.
        meetLocationProvider = object : MeetLocationProvider {
            override val location: Single<android.location.Location>
                get() = Single.fromPublisher(checker.getLocation().toFlowable())
            override fun shouldOpenSettings() = checker.shouldShowPermissionRationale()
            override fun requestPermission(): Single<Boolean> = Single.fromPublisher(checker.requestLocationPermission().toFlowable())
            override fun hasLocationPermission() = checker.hasLocationPermission()
            override fun isLocationServiceEnabled() = checker.isGpsEnabled()
        }
    }
}
