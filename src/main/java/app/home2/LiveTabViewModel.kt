/*
 * Drives the live tab screen through LiveData and one Rx stream of per-category streamer lists.
 * Construction starts four loads: a banner request whose newbie flag comes from the first user and
 * config pair, then categories, the following count and a plain banner page. Each subscription
 * goes into the base class disposables, and isVideoMode picks the request codes. Category taps go
 * through selectCategory, which fetches at most once per category ID saved in preference storage.
 */
package app.home2

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.bindingadapters.StringResolver
import app.home.HomeState
import app.login.UserRepository
import app.remote.MiscRepository
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.api.user.UserApiClient
import com.privolor.waveradio.dto.BannerDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.Config
import com.privolor.waveradio.dto.live.Category
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.data.Page
import config.ConfigRepository
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject

class LiveTabViewModel(
    private val application: Context,
    private val miscApiClient: MiscRepository,
    private val liveApiClient: LiveRepository,
    private val userApiClient: UserApiClient,
    private val preferenceStorage: PreferenceStorage,
    private val configRepository: ConfigRepository,
    private val isVideoMode: Boolean
) : DisposableViewModel() {

    private var videoLiveEnabled = false

    private val bannerStateMutable = MutableLiveData<HomeState>()
    val bannerState: LiveData<HomeState>  get() = bannerStateMutable

    /**
     * The cast requires the Context passed in to be the WaveApplication instance.
     */
    private val userRepository: UserRepository =
        (application as WaveApplication).scope.get(clazz = UserRepository::class)

    /**
     * live category state
     */
    private val categoriesMutable = MutableLiveData<UpdateCategoryData>()
    val categoriesState: LiveData<UpdateCategoryData>
        get() = categoriesMutable

    /**
     * 팔로우 수
     */
    private val totalCountMutable = MutableLiveData<Int>()
    val totalCount: LiveData<Int>
        get() = totalCountMutable

    private val genderStateMutable = MutableLiveData<GenderState>()
    val genderState : LiveData<GenderState>
        get() = genderStateMutable

    private val userListSubject: PublishSubject<Pair<String, List<UserDto>>>
            = PublishSubject.create()
    val userList: Observable<Pair<String, List<UserDto>>>
        get() = userListSubject

    private val bannerPageMutable = MutableLiveData<Page<BannerDto>?>()
    val bannerPage: LiveData<Page<BannerDto>?>
        get() = bannerPageMutable


    /**
     * Returns true when the user was created within the configured new-user period.
     * Also stores the user's gender if none is saved yet and applies the video live setting.
     */
    private fun passesNewbieCheck(user: UserDto, config: Config): Boolean {
        // Example: if now is 1,000,000 and the config time is 100,000, a user created at 950,000
        // is new because 900,000 <= 950,000. A missing createAt or a missing config value counts
        // as 0.
        val userCreatedAt = user.createAt?.time ?: 0L
        val newUserCondition = config.newUserConfig?.recommendLivesSeconds?.time ?: 0L
        val isNewUser = System.currentTimeMillis() - newUserCondition <= userCreatedAt
        // A saved gender of 0 is read as none saved, so the user's gender is stored and posted
        // only that first time.
        if (preferenceStorage.getSavedGender() == 0) {
            preferenceStorage.setSavedGender(user.gender)
            genderStateMutable.value = GenderState(user.gender, true)
        }
        config.videoLiveSetting?.let {
            setVideoLiveEnabled(it.isEnabled)
        }
        return isNewUser
    }

    init {
        addDisposableLazy {
            Observable.combineLatest(
                userRepository.observeUser(),
                configRepository.observeConfig(),
                BiFunction<UserDto, Config, Boolean> { userDto, config ->
                    passesNewbieCheck(userDto, config)
                })
                .first(false)
                .flatMap { isNewbie ->
                    miscApiClient.getBanners(isNewbie = isNewbie)
                }
                .subscribeBy(
                    onError = { error -> bannerStateMutable.value = HomeState.Error(error) },
                    onSuccess = { bannerPage ->
                        bannerStateMutable.value = if (bannerPage.data.isNotEmpty())
                            HomeState.Result(bannerPage.data)
                        else HomeState.Error(Throwable("banner is empty !!!"))
                    }
                )
        }

        loadCategories()
        loadTotalCount()
        loadBanners()
    }

    /**
     * 카테고리 클릭 시
     */
    fun selectCategory(index: Int) {
        val categoryListData = categoriesState.value
        categoryListData?.categories?.let { categories ->
            val category = categories[index]
            if (category.isDefault()) return

            val clickList = preferenceStorage.getClickedTagIdList()
            /**
             * 이미  click 했던 카테고리인 경우 event 를 발생시키지 않는다
             */
            if (clickList.contains(category.categoryId)) return
            // The ID is saved before the fetch, so a failed or too short result still blocks later
            // taps on that category.
            preferenceStorage.setClickedTagIdList(clickList + category.categoryId)
            // Streamer type 1 is sent in video mode and 0 otherwise. Errors are ignored.
            addDisposable(
                liveApiClient.fetchTagStreamers(category.categoryId, if (isVideoMode) 1 else 0, false)
                    .subscribeBy(
                        onError = {},
                        onSuccess = { page ->
                            if (page.data.size >= 2) {
                                // This emits only when there are at least two streamers, paired
                                // with the category name localized from its i18n key.
                                userListSubject.onNext(
                                    StringResolver.getLocalizedString(
                                        application,
                                        category.i18nKey
                                    ) to page.data
                                )
                            }
                        }
                    ))
        }
    }


    fun loadCategories(force: Boolean = false) {
        // Tab code 2 is requested in video mode and 1 otherwise. On failure, a list holding only
        // the trending category is posted, and force is passed through in both cases.
        addDisposable(liveApiClient.fetchLiveTabs(if (isVideoMode) 2 else 1).subscribeBy(
            onSuccess = {
                categoriesMutable.value = UpdateCategoryData(it, force)
            },
            onError = {
                categoriesMutable.value = UpdateCategoryData(listOf(Category.trending()), force)
            }
        ))
    }

    fun loadTotalCount() {
        // This returns only for a current user who is not qualified. With no current user the
        // comparison gives null, not false, so the count is still fetched.
        if (userRepository.currentUser?.isQualifiedLogin == false) return
        addDisposableLazy {
            // Page.empty() is sent just to read total from the response. An error posts 0.
            liveApiClient.fetchFollowingLives(Page.empty())
                .subscribeBy(
                    onSuccess = { page ->
                        totalCountMutable.value = page.total
                    },
                    onError = {
                        totalCountMutable.value = 0
                    }
                )
        }
    }

    fun loadBanners() {
        // This is separate from the newbie-aware request in init. Only successes update
        // bannerPage.
        miscApiClient.getBanners(1).subscribeBy(
            onSuccess = {
                bannerPageMutable.value = it
            }
        ).addTo(disposables)
    }

    fun setVideoLiveEnabled(v: Boolean) {
        videoLiveEnabled = v
    }
}
