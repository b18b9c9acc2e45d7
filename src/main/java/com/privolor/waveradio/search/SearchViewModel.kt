package com.privolor.waveradio.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.model.SendDecoItemBody
import app.bindingadapters.Event
import app.login.UserRepository
import app.util.getLocalizedString
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.api.user.UserApiSource
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.maintab.deco.DecoItem
import com.privolor.waveradio.util.data.Page
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import toast.ToastEvent
import ui.items.LoadState
import ui.items.SearchResultItem
import com.privolor.waveradio.api.user.UserRepository as UserApiClient

/**
 * The user search screens: a list to start from (recommended users, or the room's invitees, or the users I follow)
 * and the results of a name search, each paged; the rows are LiveRecommendUser for an invite and SendGiftUser for a
 * decoration gift, GroupChatRecommendUser for a group chat.
 */
class SearchViewModel(
    app: Application,
    private val userRepository: UserRepository,
    searchType: SearchParams,
) : AndroidViewModel(app), KoinComponent {

    sealed class SearchParams {
        object Recommend : SearchParams()
        /** Users to add to the group chat [chatRoomId], or to a group being created (no id yet). */
        class Group(val chatRoomId: String?) : SearchParams()
        open class Followed : SearchParams()
        open class Private : SearchParams()
        /** Users to invite to the private room [liveId]. */
        class Invite(val liveId: String) : Private()
        /** Users to give [decoItem] to, from the users I follow. */
        class DecoGift(val decoItem: DecoItem) : Followed()
    }

    val params = searchType
    private val userApi: UserApiSource = get()
    private val userApiClient: UserApiClient = get()
    private val disposables = CompositeDisposable()

    val loadState = MutableLiveData(LoadState.INIT)
    val searchState: LiveData<LoadState> get() = loadState
    val recommendUsers = MutableLiveData<List<Any>>(emptyList())
    val searchResults = MutableLiveData<List<Any>>(emptyList())
    val purchaseDoneEvent = MutableLiveData<Event<Unit>>()
    val toastEvent = MutableLiveData<Event<ToastEvent.ActionType>>()
    val sentUserIds = mutableSetOf<String>()

    private var query = ""
    private var recommendPage: Page<*>? = null
    private var resultPage: Page<*>? = null

    fun searchState(): LiveData<LoadState> = loadState
    val state: LiveData<LoadState> get() = loadState
    val suggestions: LiveData<List<Any>> get() = recommendUsers
    val results: LiveData<List<Any>> get() = searchResults
    /** Each follow or unfollow: the user's id and the new state. */
    val toggleFollowLiveData = MutableLiveData<Pair<String, UserDto.FollowState>>()
    val hasFollowedLiveData = MutableLiveData<Unit>()
    /** The invite screen lists the found users under recommendUsers() and, before any query, the starting users under
     *  searchResults() (its list shown at INIT). */
    fun recommendUsers(): LiveData<List<Any>> = searchResults
    fun searchResults(): LiveData<List<Any>> = recommendUsers

    fun initSearch() = resetScreenState(LoadState.INIT)
    fun startSearch() = initSearch()
    fun loadData() = loadRecommendations()
    fun clearQueryHistory() = onInitState()

    /** Follows the follow states and loads the list to start from. */
    fun subscribeStateEvent() {
        userApiClient.followStateSubject.observeOn(AndroidSchedulers.mainThread())
            .subscribe { toggleFollowLiveData.value = it }.addTo(disposables)
        loadRecommendations()
    }

    fun resetScreenState(state: LoadState) {
        loadState.value = state
    }

    /** Back at the start, the last query's results are dropped. */
    fun onInitState() {
        query = ""
        resultPage = null
    }

    fun loadRecommendations() {
        recommendPage = null
        recommendUsers.value = emptyList()
        onRecommendScrolled()
    }

    fun onRecommendScrolled() {
        val page = recommendPage
        if (page != null && !page.hasNext()) return
        fetch(page?.cursor.orEmpty(), "").subscribeBy(onError = { loadState.value = LoadState.ERROR }) {
            recommendPage = it
            recommendUsers.value = recommendUsers.value.orEmpty() + it.data.filterNotNull()
        }.addTo(disposables)
    }

    fun search(query: String) {
        this.query = query
        resultPage = null
        searchResults.value = emptyList()
        loadState.value = LoadState.INIT_LOADING
        onResultScrolled()
    }

    fun onResultScrolled() {
        val page = resultPage
        if (query.isEmpty() || (page != null && !page.hasNext())) return
        val requestQuery = query
        fetch(page?.cursor.orEmpty(), query).subscribeBy(onError = { if (requestQuery == query) loadState.value = LoadState.ERROR }) {
            if (requestQuery != query) return@subscribeBy
            resultPage = it
            searchResults.value = searchResults.value.orEmpty() + it.data.filterNotNull()
            loadState.value = if (searchResults.value.isNullOrEmpty()) LoadState.EMPTY else LoadState.DONE
        }.addTo(disposables)
    }

    private fun fetch(cursor: String, query: String): Single<Page<out Any>> = when (val p = params) {
        is SearchParams.Invite -> get<LiveRepository>().fetchPrivateRoomInvitedUsers(p.liveId, Page(emptyList(), cursor, false), query)
            .map<Page<out Any>> { it }
        is SearchParams.DecoGift -> (if (query.isEmpty()) userApi.getFollowings(cursor, 0) else userApi.searchUser(cursor, query))
            .map<Page<out Any>> { page -> Page(page.data.map { SendGiftUser(it, it.id in sentUserIds) }, page.cursor, page.isEmpty) }
        is SearchParams.Group -> get<MessageApiClient>().let { api ->
            if (query.isEmpty()) api.getGroupChatRecommendUsers(p.chatRoomId.orEmpty(), Page(emptyList<UserDto>(), cursor, false))
            else api.searchGroupChatUsers(p.chatRoomId.orEmpty(), Page(emptyList(), cursor, false), query)
        }.map<Page<out Any>> { it }
        else -> (if (query.isEmpty()) userApi.getRecommendationUsers() else userApi.searchUser(cursor, query))
            .map<Page<out Any>> { page -> Page(page.data.map { SearchResultItem(it, !it.isFollowing()) }, page.cursor, page.isEmpty) }
    }.observeOn(AndroidSchedulers.mainThread())

    fun follow(user: UserDto) {
        userApiClient.followUser(user).observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { showError() }) { hasFollowedLiveData.value = Unit }.addTo(disposables)
    }

    fun invite(userId: String) {
        val live = params as? SearchParams.Invite ?: return
        get<LiveRepository>().inviteUserToPrivateRoom(live.liveId, userId).subscribeBy(onError = { showError() }) {}.addTo(disposables)
    }

    /** Gives the decoration to [userId]; the row then shows as sent. */
    fun sendGift(userId: String) {
        val deco = (params as? SearchParams.DecoGift)?.decoItem ?: return
        userApi.sendDecoItem(deco.type.ordinal, deco.item.id, SendDecoItemBody(userId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                // Too few points: the top-up dialog opens instead of the error toast.
                if (get<DomainExceptionParser>().parse(it)?.code == WaveDomainErrorCode.InsufficientBalance) purchaseDoneEvent.value = Event(Unit)
                else showError()
            }) {
                sentUserIds += userId
                recommendUsers.value = recommendUsers.value.orEmpty().map { it.markSent(userId) }
                searchResults.value = searchResults.value.orEmpty().map { it.markSent(userId) }
            }.addTo(disposables)
    }

    private fun Any.markSent(userId: String) = if (this is SendGiftUser && user.id == userId) copy(isSent = true) else this

    private fun showError() {
        toastEvent.value = Event(ToastEvent.ActionType.ToastMessage(getLocalizedString(getApplication(), "toast_errortryagain")))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
