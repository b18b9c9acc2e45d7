/*
 * Loads forum notifications page by page for a list screen and exposes the results through Rx
 * subjects. The list controller shares this view model's CompositeDisposable and launch subject.
 * Its loadNext stream triggers further loads, and an emission with reset set puts the stored page
 * back to Page.empty() before loading. Each successful load stores the returned page, hands it to
 * the controller, then publishes whether the controller is empty. All subscriptions are disposed
 * together in onCleared.
 */
package com.privolor.waveradio.maintab.forum.notification.ui.main

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import com.privolor.waveradio.dto.forum.NotificationDto
import com.privolor.waveradio.util.data.Page
import forum.ForumRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.scope.Scope

@StabilityInferred(parameters = 0)
class ForumNotificationViewModel(private val scope: Scope): ViewModel(), KoinComponent {
    private val api: ForumRepository by inject()
    private val disposables = CompositeDisposable()
    val launchForumPostSubject: PublishSubject<NotificationDto> = PublishSubject.create()
    /**
     * Holds the page most recently returned by the repository, which is what the next load request
     * passes back.
     */
    private var page: Page<NotificationDto> = Page.empty() // first page
    val isEmptySubject = PublishSubject.create<Boolean>()

    val listController: ForumNotificationListController =
            ForumNotificationListController(scope = scope, disposables = disposables, launchForumPostSubject = launchForumPostSubject)

    init{
        listController.loadNext
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                   if(it.reset){
                       page = Page.empty()
                   }
                   loadPage(page)
                })
                .addTo(disposables)

        // Requests the initial page as soon as the view model is built, without waiting for a
        // loadNext emission.
        loadPage(page)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun fetchPost(postId: String) = api.getPostById(postId)

    fun loadPage(page: Page<NotificationDto>){
        api.loadNotifications(page)
                .subscribeBy(onSuccess = {
                    this.page = it
                    listController.addPage(page = it)
                    isEmptySubject.onNext(listController.isEmpty())
                }).addTo(disposables)
    }
}
