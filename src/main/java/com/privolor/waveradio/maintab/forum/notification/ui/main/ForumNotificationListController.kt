/*
 * Epoxy controller that accumulates pages of forum notifications and renders one item per
 * notification with a non-null type, followed by a load-more model. addPage appends a page,
 * requests a rebuild and signals scrollToFirst after the first page, and buildModels turns the
 * list into models. Item taps go to launchForumPostSubject, and load-more taps emit a
 * LoadNextRequest on loadNext.
 */
package com.privolor.waveradio.maintab.forum.notification.ui.main

import androidx.compose.runtime.internal.StabilityInferred
import com.airbnb.epoxy.EpoxyController
import com.privolor.waveradio.dto.forum.NotificationDto
import com.privolor.waveradio.util.data.Page
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import app.chatlist.LoadMoreModel
import app.chatlist.LoadNextRequest
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.scope.Scope

@StabilityInferred(parameters = 0)
class ForumNotificationListController(
    val scope: Scope,
    val disposables: CompositeDisposable,
    private val launchForumPostSubject: PublishSubject<NotificationDto>
) : EpoxyController(), KoinComponent {

    private var notifications: MutableList<NotificationDto> = mutableListOf()
    private var nextCursor: String? = null

    private var loadMore: Boolean = true
    lateinit var loadMoreModel: LoadMoreModel

    var loadNext: PublishSubject<LoadNextRequest> = PublishSubject.create()
    private var firstPage = true
    var scrollToFirst: PublishSubject<Boolean> = PublishSubject.create()

    fun isEmpty(): Boolean = notifications.isEmpty()

    /**
     * Skips entries already held, compared by equals; e.g. with A and B held and a page of B and
     * C, only C is added. loadMore follows page.hasNext, and scrollToFirst fires only on the first
     * call.
     */
    fun addPage(page: Page<NotificationDto>) {
        notifications.addAll(page.data.filter { !notifications.contains(it) })
        loadMore = page.hasNext()
        nextCursor = page.cursor
        requestModelBuild()
        if (firstPage) {
            scrollToFirst.onNext(true)
        }
        firstPage = false
    }

    override fun buildModels() {
        var i = 0
        notifications
            .filter { it.type != null }
            .forEach {
                add(
                    NotificationItemModel(it, launchForumPostSubject)
                        .id(it.hashCode())
                )

                Logger.log("Bind model " + (i++))
            }

        // loadMoreModel is lateinit, so it must be assigned before the first model build or this
        // line throws.
        loadMoreModel.setOnClickListener { _, _, _ -> loadNext.onNext(LoadNextRequest(false)) }
        loadMoreModel.addIfVisible(loadMore, this)
    }
}
