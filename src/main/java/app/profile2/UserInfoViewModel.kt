/*
 * Exposes the profile screen's user, balance, config-derived settings and diamond mission as
 * read-only LiveData backed by private mutable holders. The constructor immediately subscribes to
 * the user stream, the config stream, a balance refresh and a diamond count stream, and registers
 * each subscription for disposal with the view model. onRelease asks for user and balance
 * refreshes. loadDiamondMission fetches the mission, and count updates then patch the loaded
 * mission in place.
 */
package app.profile2

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.login.UserRepository
import app.missionstate.CountStream
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.user.UserApiSource as ApiUserRepository
import com.privolor.waveradio.dto.Balance
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.DiamondMission
import com.privolor.waveradio.dto.config.StreamerStyleLabelConfig
import com.privolor.waveradio.dto.config.UserLevelBadgeConfig
import com.privolor.waveradio.dto.config.VipConfig
import config.ConfigRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.subscribeBy

class UserInfoViewModel(
    application: Context,
    configRepository: ConfigRepository,
    userApiClient: ApiUserRepository,
    diamondCountUpdatePublisher: CountStream
) :
    DisposableViewModel() {
    private val userLiveData = MutableLiveData<UserDto>()
    private val styleLabelsLiveData = MutableLiveData<List<StreamerStyleLabelConfig>>()
    private val badgeConfigLiveData = MutableLiveData<UserLevelBadgeConfig>()
    /**
     * Pairs withDrawLevel with nowGemCount, both taken from the same user emission.
     */
    private val levelGemLiveData = MutableLiveData<Pair<Int, Long>>()
    private val balanceLiveData = MutableLiveData<Balance>()
    private val vipConfigLiveData = MutableLiveData<VipConfig>()
    private val diamondMissionLiveData = MutableLiveData<DiamondMission>()
    /**
     * Starts at false so observers see a value before any config arrives.
     */
    private val bagMissionEnabledLiveData = MutableLiveData(false)
    private val userApi: ApiUserRepository = userApiClient
    /**
     * Taken from the application's scope, so the Context passed in must be a WaveApplication or
     * the cast throws.
     */
    private val userService =
        (application as WaveApplication).scope.get<UserRepository>()

    init {
        // A refreshed user arrives on the IO thread; LiveData is set on the main thread only.
        userService.observeUser().observeOn(AndroidSchedulers.mainThread()).subscribe { user ->
            userLiveData.value = user
            levelGemLiveData.value = Pair(user.withDrawLevel, user.nowGemCount)
        }.let { addDisposable(it) }

        // Config errors are only logged, and after an error the stream ends, so no further config
        // updates arrive.
        configRepository.observeConfig().subscribeBy(
            onError = ThrowableLogger,
            onNext = {
                if (it.features.showVipGroup) {
                    // A VIP config is published only when showVipGroup is on and the config is
                    // non-null; otherwise the earlier value stays.
                    it.vipConfig?.let { vipConfig -> vipConfigLiveData.postValue(vipConfig) }
                }
                styleLabelsLiveData.value = it.streamerStyleLabels
                badgeConfigLiveData.value = it.userLevelBadgesConfig
                it.missionConfig?.let { missionConfig ->
                    bagMissionEnabledLiveData.value = missionConfig.isBagMissionEnabled
                }
            }
        ).let { addDisposable(it) }

        userService.refreshBalance().subscribe { user ->
            balanceLiveData.value = user
        }.let { addDisposable(it) }

        diamondCountUpdatePublisher.observable.subscribeBy {
                newDiamondCount ->
            diamondMissionLiveData.value?.let {
                diamondMissionLiveData.value = it.copy(newDiamondCount)
            }
        }.let { d -> disposables.add(io.reactivex.disposables.Disposables.fromAction(d::dispose)) }
    }

    /**
     * Only asks the repository to refresh user and balance; nothing is awaited or returned here.
     */
    fun onRelease() {
        userService.refreshUser()
        userService.requestBalanceRefresh()
    }

    val user: LiveData<UserDto> = userLiveData
    val streamerStyleLabels: LiveData<List<StreamerStyleLabelConfig>> = styleLabelsLiveData
    val userLevelBadge: LiveData<UserLevelBadgeConfig> = badgeConfigLiveData
    val levelGem: LiveData<Pair<Int, Long>> = levelGemLiveData
    val balance: LiveData<Balance> = balanceLiveData
    val vipConfig: LiveData<VipConfig> = vipConfigLiveData
    val diamondMission: LiveData<DiamondMission> = diamondMissionLiveData
    val bagMissionEnabled: LiveData<Boolean> = bagMissionEnabledLiveData

    fun loadDiamondMission() {
        // The mission arrives on the IO thread; LiveData is set on the main thread only.
        val disposable = userApi.getDiamondMission().observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = EmptyErrorHandler) {
            diamondMissionLiveData.value = it
        }
        addDisposable(disposable)
    }
}
