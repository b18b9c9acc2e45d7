/*
 * Loads and holds a user profile screen's state. Construction fetches the current user zipped with
 * the live user, the user's photos and, when a live id exists, audience info, each exposed through
 * LiveData. A user stream from MeRepository refreshes the shown user after the first load. Other
 * methods fire one-off requests against the user, live and report repositories, each subscription
 * passed to addDisposable so it is released with the view model. blockUser and setAdmin instead
 * return streams the caller must subscribe to.
 */
package admin.ui

import app.api.ApiAction
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.repository.MeRepository
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.api.report.ReportRepository
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.PhotoDtoBase
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.groupcall.GroupCallSeat
import com.privolor.waveradio.dto.live.admin.LiveRoomAudienceInfo
import app.admin.removeFromAdminList
import app.admin.addToAdminList
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.Single
import io.reactivex.subjects.Subject

class UserProfileViewModel(
    private val userApiClient: UserRepository,
    private val meRepository: MeRepository,
    private val reportApiClient: ReportRepository,
    private val liveApiClient: LiveRepository,
    private var _userId: String,
    private val groupCallSeat: GroupCallSeat?,
    private val profileViewState: ProfileRole, private val liveId: String
) : DisposableViewModel() {
    private val userData = MutableLiveData<UserData>()
    private val hasError = MutableLiveData<Boolean>()
    private val photos = MutableLiveData<List<PhotoDtoBase>>()
    /**
     * True only for the STREAMER role with a seat present; both inputs are constructor values, so
     * it never changes.
     */
    private val isGroupCallHost = profileViewState == ProfileRole.STREAMER && groupCallSeat != null
    private val audienceInfo = MutableLiveData<LiveRoomAudienceInfo>()
    /**
     * Seeded with the constructor seat, so observers get it, possibly null, immediately.
     */
    val groupCallSeats = MutableLiveData<GroupCallSeat?>(groupCallSeat)

    init {


        // Both requests must succeed; if either fails, only hasError becomes true and userData
        // stays unset.
        addDisposable(
            Single.zip(
                userApiClient.getMe(),
                userApiClient.getLiveUserById(_userId),
                ProfileStateCombiner
            )
                .subscribeBy(onError = {
                    hasError.value = true
                }, onSuccess = {
                    setUserData(it)
                })
        )

        // Refresh the shown user when an update for this profile arrives
        addDisposable(meRepository.observeUser()
            .subscribe {
                // Updates for other users are skipped. An update arriving before the first load is
                // dropped, since there is no UserData to copy; otherwise only user is replaced and
                // me is kept.
                if (it.id == _userId) {
                    if (userData.value != null) {
                        setUserData(userData.value!!.copy(user = it))
                    }
                }
            })

        // Photos load independently of the profile request.
        addDisposable(
            userApiClient.getUserPhotos(_userId)
                .subscribeBy(onSuccess = {
                    photos.value = it.data
                })
        )

        // Audience info is requested only inside a live room; with an empty liveId it stays unset.
        if (liveId.isNotEmpty()) {
            addDisposable(
                liveApiClient.fetchAudienceInfo(liveId, userId = _userId).subscribeBy(onSuccess = {
                    audienceInfo.value = it
                })
            )
        }
    }

    private fun setUserData(userData: UserData) {
        this.userData.value = userData
    }

    fun getAudienceInfo(): MutableLiveData<LiveRoomAudienceInfo> {
        return audienceInfo
    }

    fun isGroupCallHost(): Boolean {
        return isGroupCallHost
    }

    fun getPhotos(): MutableLiveData<List<PhotoDtoBase>> {
        return photos
    }

    fun getHasError(): MutableLiveData<Boolean> {
        return hasError
    }

    fun getUserData(): MutableLiveData<UserData> {
        return userData
    }

    fun subscribeLiveRoom() {
        // Kicks this user out of the live room; the result is discarded.
        addDisposable(liveApiClient.kickOutUser(liveId, userId = _userId).subscribe())
    }

    fun followUser() {
        // Removes the user from the admin list, fire and forget.
        addDisposable(userApiClient.removeFromAdminList(_userId).subscribe())
    }

    /** Makes the user one of the current user's room admins; nothing is sent until subscribed. */
    fun setAdmin(): io.reactivex.rxjava3.core.Single<Unit> =
        io.reactivex.rxjava3.core.Single.fromPublisher(userApiClient.addToAdminList(_userId).toFlowable())

    fun reportLive() {
        // Errors are ignored and nothing is returned to the caller.
        addDisposable(reportApiClient.submitReport(ApiAction.ReportLive(liveId)).subscribeBy(onError = {}))
    }

    fun reportUser() {
        addDisposable(reportApiClient.submitReport(ApiAction.ReportUser(_userId)).subscribeBy(onError = {}))
    }

    fun reportLiveUser() {
        addDisposable(reportApiClient.submitReport(ApiAction.ReportLiveUser(liveId, userId = _userId)).subscribeBy(onError = {}))

    }

    fun report(type: ApiAction) {
        // Submits any report action, with the same ignored errors.
        addDisposable(reportApiClient.submitReport(type).subscribeBy(onError = {}))
    }

    fun removeLiveUser() {
        // Lifts the message ban on this user in the live room.
        addDisposable(liveApiClient.unbanUserMessage(liveId, _userId).subscribe())
    }

    fun blockUser(): Single<Unit> {
        // Not subscribed here; completion is turned into one Unit value for the caller.
        return userApiClient.blockUser(_userId).toSingleDefault(Unit)
    }

    fun stopLive() {
        // Bans this user from sending messages in the live room.
        addDisposable(liveApiClient.banUserMessage(liveId, _userId).subscribe())
    }

    fun updateFollowState() {
        // Triggers a reload of this user through MeRepository; nothing is returned.
        meRepository.loadUser(_userId)
    }

    fun observeFollowState(): Subject<Pair<String, UserDto.FollowState>> {
        // Returns the repository's shared subject of user id and follow state pairs, not filtered
        // to this user.
        return userApiClient.getFollowStateSubject()
    }

}
