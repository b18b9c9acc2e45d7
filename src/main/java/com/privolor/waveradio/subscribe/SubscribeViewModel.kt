/*
 * Loads one user's subscription list in one direction page by page and exposes it as row items,
 * along with follow results and a subscribing-days count. Pages come from a PagedDataStore that
 * wraps getSubscriptionList with the current cursor, and each emission is mapped to SubscribeItems
 * and posted to subscribers. refresh() pushes onto a subject that init subscribes to, and each
 * push fetches the live user and publishes its subscribing days. Every subscription is registered
 * with the DisposableViewModel so that it ends with the view model.
 */
package com.privolor.waveradio.subscribe

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import app.login.UserRepository
import com.privolor.waveradio.dto.subscription.SubscriptionDirectionType
import com.privolor.waveradio.dto.subscription.SubscriptionUser
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.koin.core.component.KoinComponent
import io.reactivex.subjects.PublishSubject
import app.accountlogin.DisposableViewModel

class SubscribeViewModel(
    private val userId: String,
    private val type: SubscriptionDirectionType,
    private val apiClient: com.privolor.waveradio.api.user.UserRepository,
    private val meRepository: UserRepository
) : DisposableViewModel(), KoinComponent {

    private var pager: PagedDataSource<SubscriptionUser> = PagedDataStore({
        // A null cursor, as on the first page, is sent as an empty string.
        apiClient.getSubscriptionList(userId, type, it.cursor.orEmpty())
    })

    private val subscribers = MutableLiveData<List<SubscribeListItemViewHolder.SubscribeItem>>()
    private val error = MutableLiveData<Throwable>()
    private val msg = MutableLiveData<String>()
    val message: LiveData<String> = msg
    private val refresh: PublishSubject<Unit> = PublishSubject.create()
    private val subscribingDaysData = MutableLiveData<Int>()
    val subscribingDays: LiveData<Int> = subscribingDaysData

    init {
        loadPages(pager)
        this.addDisposable(refresh.subscribe {
            // Each refresh adds another disposable, and a missing subscribingDays value is
            // published as -1.
            this.addDisposable(apiClient.getLiveUserById(userId).subscribeBy(onSuccess = {
                subscribingDaysData.value = it.user.subscribingDays ?: -1
            }))
        })
    }

    fun getSubscribers() = subscribers
    fun refresh() {
        refresh.onNext(Unit)
    }

    private fun loadPages(pager: PagedDataSource<SubscriptionUser>) {
        pager.getData()
            .subscribeBy(onNext = { dto ->
                this.subscribers.postValue(dto.data.map {
                    SubscribeListItemViewHolder.SubscribeItem(
                        it,
                        type == SubscriptionDirectionType.SubscribedBy && meRepository.currentUser?.id != it.id
                    )
                })
            })
            .addTo(this.disposables)
        pager.errors()
            .subscribeBy(onNext = {
                this.error.postValue(it)
            })
            .addTo(this.disposables)
    }

    fun loadNextPage() {
        pager.reset()
    }

    fun followUser(id: String) {
        addDisposable(apiClient.followUserById(id).subscribeBy(
            onSuccess = {
                msg.value = id
            }
        ))
    }
}
