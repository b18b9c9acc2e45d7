package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bindingadapters.DiffItem
import app.bindingadapters.TempoClock
import app.cardframe.CardFramePreviewData
import app.cardframe.EmptyDisplayItem
import app.cardframe.HeaderInfo
import app.event.LiveRepository
import com.privolor.waveradio.dto.live.FrameInfo
import com.privolor.waveradio.live.card_frame.ChooseCardFrameData
import com.privolor.waveradio.live.card_frame.list.StreamerCardFrameItem
import com.privolor.waveradio.live.card_frame.list.StreamerCardFrameItem.FrameStatus

/**
 * Card frame chooser: lists the streamer's frames (header first, an empty row when there are none),
 * keeps one chosen frame, previews it on the streamer's avatar and saves the choice for the next live.
 * Tapping the chosen frame again removes it; Save is enabled only when the choice differs from the saved one.
 */
class FramePreviewViewModel(
    private val data: ChooseCardFrameData,
    private val repository: LiveRepository,
    application: Application,
) : AndroidViewModel(application) {

    private val userId get() = data.userDto.id
    private val savedId = repository.getFrame(userId)
    private var selectedId = savedId.takeIf { id -> data.list.any { it.id == id && !it.expired() } }.orEmpty()

    val frameItems = MutableLiveData<List<DiffItem<*>>>()
    val saveEnabled = MutableLiveData(false)
    private val previewData = MutableLiveData<CardFramePreviewData>()

    init {
        refresh()
    }

    fun getPreviewData(): LiveData<CardFramePreviewData> = previewData

    fun select(item: StreamerCardFrameItem) {
        selectedId = if (item.data.id == selectedId) "" else item.data.id
        refresh()
    }

    /** A frame ran out while the screen was open: redraw with the new time and drop it if it was chosen. */
    fun confirm() {
        if (data.list.any { it.id == selectedId && it.expired() }) selectedId = ""
        refresh()
    }

    fun save() {
        repository.saveFrame(userId, selectedId)
    }

    private fun FrameInfo.expired() = endTime?.isBefore(TempoClock.getInstant()) == true

    private fun refresh() {
        val now = TempoClock.getInstant()
        val frames = data.list.filter { it.type != FrameInfo.FRAME_INFO_DUMMY }.map {
            StreamerCardFrameItem(it, "", if (it.id == selectedId) FrameStatus.RemoveIcon else FrameStatus.SelectIcon, now)
        }
        frameItems.value = listOf(HeaderInfo()) + frames.ifEmpty { listOf(EmptyDisplayItem()) }
        saveEnabled.value = selectedId != savedId
        val frame = data.list.firstOrNull { it.id == selectedId }
        previewData.value = CardFramePreviewData(
            userImg = data.userDto.avatarUrl()?.toString().orEmpty(),
            userFrameId = frame?.id.orEmpty(),
            userFrameImg = frame?.frameUri?.toString().orEmpty(),
            userName = data.userDto.name,
            visible = frame != null,
        )
    }
}
