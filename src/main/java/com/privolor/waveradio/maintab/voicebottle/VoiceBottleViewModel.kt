package com.privolor.waveradio.maintab.voicebottle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiAction
import com.privolor.waveradio.api.report.ReportRepository
import com.privolor.waveradio.api.voicebottle.VoiceBottleApiSource
import com.privolor.waveradio.dto.UserDto
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger

/**
 * The voice bottle's cards: the users whose voice intro is offered, a page at a time, and the card on
 * top. Disliking (or reporting) the top user tells the server to skip them; liking only lets the card go.
 */
class VoiceBottleViewModel(
    private val voiceBottleApi: VoiceBottleApiSource,
    private val reportRepository: ReportRepository,
) : ViewModel() {
    private val disposables = CompositeDisposable()
    private var cursor: String? = ""
    private var loading = false
    private var position = 0

    private val usersData = MutableLiveData<List<UserDto>>(emptyList())
    val users: LiveData<List<UserDto>> = usersData

    /** Style labels shown on the cards; none are served for the voice bottle. */
    val styleLabels: LiveData<List<String>> = MutableLiveData(emptyList())

    init {
        loadMore()
    }

    /** Asks for the next page of users, once at a time, until the server has no more. */
    fun loadMore() {
        val next = cursor ?: return
        if (loading) return
        loading = true
        voiceBottleApi.getVoiceBottleUsers(next)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { loading = false; Logger.e(it) },
                onSuccess = { page ->
                    loading = false
                    cursor = page.cursor?.takeIf { it.isNotEmpty() }
                    usersData.value = usersData.value.orEmpty() + page.data
                }
            )
            .addTo(disposables)
    }

    fun onPositionChanged(position: Int) {
        this.position = position
    }

    fun like() = Unit

    /** Users already skipped: the dislike button and the swipe it starts both report the same card. */
    private val skipped = mutableSetOf<String>()

    fun dislike() {
        val user = usersData.value?.getOrNull(position)?.takeIf { skipped.add(it.id) } ?: return
        voiceBottleApi.skipUser(user.id).subscribeBy(onError = { Logger.e(it) }).addTo(disposables)
    }

    fun report() {
        val user = usersData.value?.getOrNull(position) ?: return
        reportRepository.submitReport(ApiAction.ReportUser(user.id)).subscribe({}, { Logger.e(it) })
    }

    override fun onCleared() {
        disposables.clear()
    }
}
