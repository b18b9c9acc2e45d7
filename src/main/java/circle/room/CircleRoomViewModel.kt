/*
 * Screen state for creating, editing, following and reporting a circle room. It extends the group
 * chat settings model and reuses that model's name, avatar and error LiveData. Each call to
 * circleApiClient or reportApiClient is an Rx subscription that is passed to addDisposable. For a
 * non-null room, init also pages the room's member list to publish a member count.
 * createOpenCircle and updateRoom publish their server results on separate LiveData that screens
 * observe for navigation.
 */
package circle.room

import app.api.ApiAction
import app.bindingadapters.Event
import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import app.groupchat2.GroupChatSettingViewModel
import logging.Logger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.api.message.circle.CircleRepository
import com.privolor.waveradio.api.report.ReportRepository
import com.privolor.waveradio.dto.gift.UserInfo
import com.privolor.waveradio.dto.message.circle.CircleRoomDto
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.subscribeBy
import toast.ToastEvent

class CircleRoomViewModel(
    val room: CircleRoomDto?,
    private val circleApiClient: CircleRepository,
    messageApiClient: MessageApiClient,
    reportApiClient: ReportRepository,
    domainExceptionParser: DomainExceptionParser
) : GroupChatSettingViewModel(messageApiClient, reportApiClient, domainExceptionParser) {

    private val descriptionLiveData = MutableLiveData<String>()
    private val roomLiveData = MutableLiveData<CircleRoomDto>()
    private val updatedRoomLiveData = MutableLiveData<CircleRoomDto>()

    private val followStateLiveData = MutableLiveData<Event<Boolean>>()
    /**
     * Read-only view of the follow state: true is posted after a successful join and false after a
     * successful leave.
     */
    val showDialogEvents: LiveData<Event<Boolean>> = followStateLiveData

    private val countLiveData = MutableLiveData<Int>()
    /**
     * The only writer is the pager subscription in init, so this stays empty when room is null.
     */
    @JvmName("getMemberCountOf")
    fun getMemberCount(): LiveData<Int> = countLiveData

    /**
     * Assigned only when room is non-null. Reading it for a null room throws
     * UninitializedPropertyAccessException, so any new use needs the same guard as init.
     */
    private lateinit var pager : PagedDataSource<UserInfo>

    init {
        // Members are only paged for an existing room
        room?.let { room ->
            pager = PagedDataStore({
                // The repository result is turned into a Single via a Flowable. A missing cursor
                // is sent as an empty string instead of null.
                io.reactivex.rxjava3.core.Single.fromPublisher(circleApiClient.getCircleMemberList(room.id, it.cursor ?: "").toFlowable())
            })
            // Each emitted page posts its total. postValue is used because the emission thread is
            // not set here.
            pager.getData()?.subscribe {
                countLiveData.postValue(it.total)
            }?.let { addDisposable(it) }

        }
    }

    /**
     * The elvis return inside the argument exits before anything is built or sent when room is
     * null. A failed submission is only logged.
     */
    override fun reportGroup() {
        val circleReportUi = ApiAction.CircleLeaveAction(
            room?.id ?: return
        )
        addDisposable(
            reportApiClient.submitReport(circleReportUi)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = Logger::e)
        )
    }

    override fun updateGroupAvatar(url: String) {
        // This sets local state only, with no server call. It uses setValue, so it must run on the
        // main thread. createOpenCircle later reads this value.
        groupAvatarUrlMutable.value = url
    }

    fun getNavigateToChatEventLiveData(): LiveData<CircleRoomDto> = roomLiveData

    fun getDescription(): LiveData<String> {
        return descriptionLiveData
    }

    fun getNavigateToMemberListEvent(): LiveData<CircleRoomDto> = updatedRoomLiveData

    fun getGroupAvatar(): LiveData<String> = groupAvatarUrl

    @JvmName("getGroupNameOf")
    fun getGroupName(): LiveData<String> = groupName

    fun getError(): LiveData<ToastEvent.ActionType> = errorMessage

    /**
     * Failures are reported through handleError, so followState only ever emits after the server accepted the change.
     */
    fun followRoom() {
        // A null room makes this a no-op, with no request and no event.
        val roomId = room?.id ?: return
        addDisposable(
            circleApiClient.joinCircle(roomId)
                .subscribeBy(
                    onError = this::handleError,
                    onSuccess = { followStateLiveData.postValue(Event(true)) }
                )
        )
    }

    /**
     * A failed leave posts nothing and skips handleError, so observers keep the previous follow
     * state.
     */
    fun unfollowRoom() {
        val roomId = room?.id ?: return
        addDisposable(
            circleApiClient.leaveCircle(roomId)
                .subscribeBy(
                    onError = { },
                    onSuccess = { followStateLiveData.postValue(Event(false)) }
                )
        )
    }

    /**
     * This uses setValue throughout, so it must be called on the main thread.
     */
    fun bindRoom(dto: CircleRoomDto) {
        groupNameMutable.value = dto.name
        // A null avatarUrl becomes an empty string (no avatar) rather than the text "null".
        groupAvatarUrlMutable.value = dto.avatarUrl?.toString().orEmpty()
        descriptionLiveData.value = dto.description
    }

    fun updateRoom(
        roomId: String,
        avatarUrl: String? = null,
        name: String? = null,
        description: String? = null
    ) {
        // Null arguments are passed through unchanged; the result lands in updatedRoom, separate
        // from the room emitted by createOpenCircle.
        val circleRoom = circleApiClient.updateCircleChat(roomId, avatarUrl, name, description)
            .subscribeBy(
                onError = this::handleError,
                onSuccess = { result -> updatedRoomLiveData.value = result }
            )

        // Registering the subscription lets it be disposed with the other requests.
        addDisposable(circleRoom)
    }

    fun createOpenCircle(name: String, description: String?) {
        // The avatar is read at call time. After updateGroupAvatar("a.png"), createCircleChat
        // receives "a.png". If the avatar was never set, the LiveData value is null and null is
        // passed.
        val url = groupAvatarUrl.value
        val circleRoom = circleApiClient.createCircleChat(url, name, description)
            .subscribeBy(
                onError = this::handleError,
                onSuccess = { result -> roomLiveData.value = result }
            )

        // A successful create emits on roomLiveData, which getNavigateToChatEventLiveData exposes.
        addDisposable(circleRoom)
    }
}
