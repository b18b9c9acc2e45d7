/*
 * Shows a paged followers or followings list. The constructor's listType picks which repository
 * call feeds a PagedUserList, and init maps that pager's data and error streams into UiState
 * values published through state. The repository's follow-state and notify-status subjects are
 * also watched. When currentListType equals listType, those events patch or remove matching items
 * in the pager. Otherwise they schedule a pager reset through a debounced runner. Toast requests
 * go out separately through getToastEvents.
 */
package com.privolor.waveradio.maintab.follow

import app.accountlogin.DisposableViewModel
import app.analytics2.AppsFlyerEventLogger
import app.analytics2.FirebaseEventLogger
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bindingadapters.PagedDataStore
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.api.user.PersonalNotifyDto
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import follow.items.FollowItemModel
import follow.items.PagedUserList
import io.reactivex.rxkotlin.subscribeBy as subscribeSuccess
import app.login.UserRepository as UserSession
import toast.ToastEvent
import app.util.debounce
import app.util.getLocalizedString

/**
 * listType is fixed for the model's lifetime. It decides the pager source, the empty-list message
 * key, and whether a None follow state removes a row.
 */
class FollowListViewModel(
    private val listType: FollowListFragment.ListType,
    private val application: Application,
    private val userApiClient: UserRepository,
    private val waveFirebaseAnalytics: FirebaseEventLogger
) : DisposableViewModel() {

    /**
     * application must be a WaveApplication, or this cast throws while the model is being built.
     */
    private val userSession = (application as WaveApplication).scope.get<UserSession>()
    /**
     * This starts as null, so follow and notify events take the debounced-reset branch until
     * setListType passes a value equal to listType.
     */
    private var currentListType: FollowListFragment.ListType? = null


    /**
     * Followers reads getFollowers, and every other list type reads getFollowings.
     */
    private var pager: PagedUserList =
        if (listType == FollowListFragment.ListType.Followers) {
            PagedUserList(PagedDataStore({ page -> userApiClient.getFollowers(page) }))
        } else {
            PagedUserList(PagedDataStore({ page -> userApiClient.getFollowings(page) }))
        }
    /**
     * Built lazily on its first invoke. It passes 1000 ms and viewModelScope to debounce, with a
     * block that resets the pager.
     */
    private val debouncedRefresher by lazy {
        debounce<Unit>(1000L, viewModelScope) {
            pager.reset()
        }
    }

    private val debounceRunner get() = debouncedRefresher

    private val refreshController = AppsFlyerEventLogger()

    /**
     * This calls the repository's followUser. Only its success callback logs, to both Firebase and
     * AppsFlyer, and no error handler is given.
     */
    fun onUserUpdated(userDto: UserDto) {
        addDisposable(userApiClient.followUser(userDto).subscribeSuccess {
            waveFirebaseAnalytics.logSuccessFollowedSomeone()
            refreshController.logSuccessFollow()
        })
    }

    fun setListType(type: FollowListFragment.ListType?) {
        currentListType = type
    }

    /**
     * This is written only inside this class; observers get the read-only state below.
     */
    private val mutableState = MutableLiveData<UiState>()

    val state: LiveData<UiState> = mutableState

    sealed class UiState {
        data class Result(
            val data: List<FollowItemModel>,
            val hasNext: Boolean
        ) : UiState()

        data class ResultError(
            val throwable: Throwable
        ) : UiState()

        data class Empty(
            val messageI18nKey: String
        ) : UiState()

        data class ErrorToast protected constructor(
            var throwable: Throwable
        ) : UiState()

        object LoadingState : UiState()
    }

    /**
     * A PublishSubject only delivers toasts emitted after a subscriber attaches, so earlier ones
     * are not replayed.
     */
    private val toastEventSubject: PublishSubject<ToastEvent.ActionType> =
        PublishSubject.create<ToastEvent.ActionType>()

    fun getToastEvents(): Observable<ToastEvent.ActionType> = toastEventSubject

    init {
        // LoadingState is set before any subscription, so observers see it until the pager's first
        // emission.
        mutableState.value = UiState.LoadingState
        // The user id is read once here and passed into every FollowItemModel built later. It may
        // be null when no user is signed in.
        val me = userSession.currentUser?.id
        addDisposable(pager.getData()
            .subscribe { pageState ->
                if (pageState.data.isNotEmpty()) {
                    mutableState.value = UiState.Result(
                        pageState.data.map {
                            FollowItemModel(
                                me,
                                it
                            )
                        },
                        pageState.hasNext
                    )
                } else {
                    // An empty page yields Empty carrying a translation key that depends on
                    // listType, not on currentListType.
                    mutableState.value = UiState.Empty(
                        if (listType == FollowListFragment.ListType.Followers) {
                            "my_followpage_emptyfollower"
                        } else {
                            "my_followpage_emptyfollowing"
                        }
                    )
                }
            }
        )

        // A pager error replaces whatever list was showing with ResultError.
        addDisposable(pager.errors().subscribe { e ->
            mutableState.value = UiState.ResultError(e)
        })

        // Each emission is destructured into a user id and a new follow state.
        addDisposable(userApiClient.followStateSubject.subscribe { (userId, followState) ->
            applyFollowState(userId, followState)
        })
        addDisposable(userApiClient.personalNotifyStatusSubject.subscribe { (userId, status) ->
            applyNotifyStatus(userId, status)
        })
    }

    fun followUser(userDto: UserDto) {
        // Despite this method's name, it calls unfollowUser and subscribes with no callbacks.
        addDisposable(userApiClient.unfollowUser(userDto).subscribe())
    }

    fun refresh() {
        // This asks for the next page; it does not call reset.
        pager.loadNextPage()
    }

    // True while the list being shown is this model's own list type.
    private fun isFollowersList(): Boolean {
        return currentListType == listType
    }

    /**
     * Example: listType Followings, currentListType Followings and state None remove the row and
     * emit a toast. With listType Followers and state Following, the row's follow state is
     * replaced. If that row has a personalNotification, its status becomes Enable; any other state
     * sets Dummy.
     */
    private fun applyFollowState(userId: String, state: UserDto.FollowState) {
        if (isFollowersList()) {
            if (listType is FollowListFragment.ListType.Followings
                && state is UserDto.FollowState.None
            ) {
                removeUser(userId)
                toastEventSubject.onNext(
                    ToastEvent.ActionType.DialogParams(
                        R.drawable.ic_toast_info_white_24dp,
                        getLocalizedString(application, "unfollow_toast")
                    )
                )
            } else {
                pager.updateItems { users ->
                    users.map { user ->
                        if (user.id == userId) {
                            val modifyFollowState = user.modifyFollowState(state)
                            if (modifyFollowState.personalNotification != null) {
                                val notifyStatus =
                                    if (state is UserDto.FollowState.Following) PersonalNotifyDto.Status.Enable else PersonalNotifyDto.Status.Dummy
                                modifyFollowState.copy(
                                    personalNotification = modifyFollowState.personalNotification.copy(
                                        status = notifyStatus.value
                                    )
                                )
                            } else {
                                modifyFollowState
                            }
                        } else {
                            user
                        }
                    }
                }
            }

        } else {
            // When another list type is showing, no item is patched; a debounced reset is
            // requested instead.
            debounceRunner.invoke(Unit)
        }
    }

    private fun applyNotifyStatus(userId: String, state: PersonalNotifyDto.Status) {
        if (isFollowersList()) {

            // Only the notification status of a matching user that already has a
            // personalNotification is changed.
            pager.updateItems { users ->
                users.map { user ->
                    if (user.id == userId) {
                        if (user.personalNotification != null) {
                            user.copy(
                                personalNotification = user.personalNotification.copy(
                                    status = state.value
                                )
                            )
                        } else {
                            user
                        }
                    } else {
                        user
                    }
                }
            }
        } else {
            // When another list type is showing, a debounced reset is requested here as well.
            debounceRunner.invoke(Unit)
        }
    }

    private fun removeUser(userId: String) {
        pager.updateItems { users ->
            val index = users.indexOfFirst { it.id == userId }
            if (index != -1) {
                users.toMutableList()
                    .let { mutable ->
                        mutable.removeAt(index)
                        mutable.toList()
                    }
            } else {
                users
            }
        }
    }
}
