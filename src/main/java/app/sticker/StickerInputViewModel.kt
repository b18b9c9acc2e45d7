/*
 * Tracks a sticker choice and its text for submission. Text is counted without newlines against
 * MAX_SIZE, which updates the counter, validity and submit-enabled LiveData. Index 0 of stickers
 * is a local empty entry meaning no sticker. submitSticker picks a repository call from the live
 * ID, the index and configRepository.liveId, then reports through submitSubject or
 * errorMessageSubject.
 */
package app.sticker

import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.event.LiveRepository
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.dto.live.StickerDto
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject

class StickerInputViewModel(
    private val configRepository: LiveRepository,
    private val domainExceptionParser: DomainExceptionParser,
) : DisposableViewModel() {
    val contentText = MutableLiveData("")
    val counterText = MutableLiveData("")
    val contentValid = MutableLiveData(true)
    /**
     * Defaults to 1 because index 0 is the empty entry prepended in init.
     */
    val selectedIndex = MutableLiveData(1)
    /**
     * Copied so init can prepend the empty entry; empty if liveConfig or its stickers are null.
     */
    val stickers = configRepository.liveConfig?.stickers.orEmpty().toMutableList()
    val submitEnabled = MutableLiveData(false)
    val submitSubject: PublishSubject<Unit> = PublishSubject.create()
    val errorMessageSubject: PublishSubject<String> = PublishSubject.create()

    init {
        stickers.add(0, StickerDto("0", "", ""))
        updateContent(configRepository.content)
        // configRepository.liveId is matched against sticker IDs to restore the selection; when
        // nothing matches, the default is kept.
        val selectedId = configRepository.liveId
        if (selectedId.isNotEmpty()) {
            selectedIndex.value = stickers.indexOfFirst {
                it.id == selectedId
            }.takeIf { it >= 0 } ?: selectedIndex.value
        }
    }

    private fun emitSubmitEvent() {
        submitSubject.onNext(Unit)
    }

    private fun emitErrorMessage(error: Throwable) {
        when (domainExceptionParser.parse(error)?.code) {
            // Emits message keys: the dirty-content error gets its own key, and any other or
            // unparsed error gets the generic retry key.
            WaveDomainErrorCode.StickerContentDirty -> errorMessageSubject.onNext("live_livesetting_notice_dirtyword")
            else -> errorMessageSubject.onNext("toast_errortryagain")
        }
    }

    private fun updateContent(content: String) {
        contentText.value = content
        // "ab\ncd" counts as 4 and is shown as "(4/16)"; 17 or more counted characters make the
        // content invalid.
        val contentSize = content.replace("\n", "").length
        counterText.value = "($contentSize/$MAX_SIZE)"
        contentValid.value = contentSize <= MAX_SIZE
        updateSubmitEnabled(contentSize)
    }

    fun setContent(text: String) {
        updateContent(text)
    }

    /**
     * The empty entry allows submitting with any text; otherwise 1 to 16 counted characters are
     * needed. setSelectedIndex does not rerun this.
     */
    fun updateSubmitEnabled(contentSize: Int) {
        submitEnabled.value = selectedIndex.value == 0 || contentSize in 1..MAX_SIZE
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex.value = index
    }

    fun submitSticker(liveId: String) {
        val index = selectedIndex.value ?: throw IllegalArgumentException("Required value was null.")
        val text = contentText.value ?: throw IllegalArgumentException("Required value was null.")
        // Without a live ID, the empty entry just clears repository state; other stickers go
        // through sendMessage.
        if (liveId.isEmpty()) {
            if (index == 0) {
                configRepository.clearState()
                emitSubmitEvent()
            } else {
                addDisposable(
                    configRepository.sendMessage(stickers[index].id, text).subscribeBy(
                        onError = { error -> emitErrorMessage(error) },
                        onSuccess = { emitSubmitEvent() },
                    )
                )
            }
        } else if (index == 0) {
            // Removes the sticker stored in configRepository.liveId; with none stored there is
            // nothing to remove, so submission completes at once.
            if (configRepository.liveId.isNotEmpty()) {
                addDisposable(
                    configRepository.removeSticker(liveId, configRepository.liveId).subscribeBy(
                        onError = { error -> emitErrorMessage(error) },
                        onSuccess = { emitSubmitEvent() }
                    )
                )
            } else {
                emitSubmitEvent()
            }
        } else if (configRepository.liveId.isEmpty()) {
            addDisposable(
                configRepository.sendSticker(
                    liveId,
                    stickers[index].id,
                    text
                ).subscribeBy(
                    onError = { error -> emitErrorMessage(error) },
                    onSuccess = { emitSubmitEvent() }
                )
            )
        } else {
            // A stored sticker ID means one is already set, so sendStickerComment is used instead
            // of sendSticker.
            addDisposable(
                configRepository.sendStickerComment(
                    liveId,
                    stickers[index].id,
                    text
                ).subscribeBy(
                    onError = { error -> emitErrorMessage(error) },
                    onSuccess = { emitSubmitEvent() }
                )
            )
        }
    }

    companion object {
        const val MAX_SIZE = 16
    }
}
