/*
 * Holds the paged achievement list for one user and picks gift pages or badge pages once, at
 * construction. In gift mode it first fetches the default tab and observes the result on the main
 * thread. It stores that tab's gift type and only then builds the pager. Otherwise a badge pager
 * is built right away. Each pager's pages and errors are posted into LiveData, and its
 * subscriptions join the shared disposables, so they end with the view model.
 */
package com.privolor.waveradio.collections.achievement

import androidx.lifecycle.MutableLiveData
import G4.CollectionGiftRepository
import app.accountlogin.DisposableViewModel
import com.privolor.waveradio.dto.collections.achievement.AchievementDto
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.addTo
import org.koin.core.component.KoinComponent
import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore

class AchievementViewModel(
    val userId: String,
    private val type: AchievementActivity.Type,
    val apiClient: CollectionGiftRepository,
) :
    DisposableViewModel(), KoinComponent
{
    val giftType = MutableLiveData<AchievementDto.GiftType>()
    val dataState = MutableLiveData<PagedDataSource.Data<AchievementDto>>()
    val error = MutableLiveData<Throwable>()


    private var pager: PagedDataSource<AchievementDto>? = null

    init {
        if (type == AchievementActivity.Type.GIFT) {
            apiClient.getDefaultTab(userId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeBy(onError = { throwable -> error.value = throwable }) { tab ->
                    giftType.value = tab.type
                    // giftType is set on the line before because the loader reads it with a
                    // non-null assertion on every load.
                    PagedDataStore(
                        AchievementGiftPageLoader(this)
                    ).observePager()
                }.addTo(disposables)
        } else {
            PagedDataStore<AchievementDto>(
                { page -> io.reactivex.rxjava3.core.Single.fromPublisher(apiClient.getBadgePage(userId, page.cursor ?: "").toFlowable()) }
            ).observePager()
        }
    }

    // The pager streams are not moved to the main thread here, so values reach LiveData through
    // postValue.
    private fun PagedDataSource<AchievementDto>.observePager() {
        getData()
            .subscribeBy(onNext = { value -> dataState.postValue(value) })
            .addTo(disposables)
        errors()
            .subscribeBy(onNext = { throwable -> error.postValue(throwable) })
            .addTo(disposables)
        pager = this
    }

    fun invalidate() {
        pager?.reset()
    }

    // This only updates the LiveData and does not reset the pager. Already loaded pages stay, and
    // the new type applies from the next load unless invalidate is called.
    fun setGiftType(type: AchievementDto.GiftType) {
        giftType.value = type
    }

    // Until a pager exists, for example while the default tab request is pending or after it
    // failed, this and invalidate do nothing.
    fun retry() {
        pager?.loadNextPage()
    }
}
