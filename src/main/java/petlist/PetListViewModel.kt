/*
 * Holds the pet list's selected tab and publishes each selection as a switch option.
 */
package petlist

import app.accountlogin.DisposableViewModel
import com.privolor.waveradio.util.customview.WaveSwitchView
import io.reactivex.rxjava3.subjects.PublishSubject

class PetListViewModel : DisposableViewModel() {

    val selectionSubject = PublishSubject.create<WaveSwitchView.SwitchOption>()
    var selectedIndex = 0
        private set
    var isSwitched = false
    /** Whether the viewer is the streamer of the room the pet belongs to. */
    var isStreaming = false
        private set

    fun setStreaming(streaming: Boolean) {
        isStreaming = streaming
    }

    fun selectIndex(index: Int) {
        selectedIndex = index
        // first throws NoSuchElementException when no SwitchOption has a value equal to index. In
        // that case selectedIndex has already changed.
        selectionSubject.onNext(enumValues<WaveSwitchView.SwitchOption>().first { it.value == index })
    }

}
