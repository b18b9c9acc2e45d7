/*
 * Loads the lives of followed streamers page by page, appending each page and posting the whole
 * list with whether more pages remain. Errors go out as one-shot events.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.bindingadapters.SingleLiveEvent
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.util.data.Page

class FollowingLivesViewModel(private val liveRepository: LiveRepository) : DisposableViewModel() {
    val livesResult = MutableLiveData<Pair<List<LiveDto>, Boolean>>()
    val errorEvent = SingleLiveEvent<Throwable>()
    private var page: Page<LiveDto> = Page.empty()
    private var lives = emptyList<LiveDto>()
    private var loading = false

    init {
        // The first load runs only if the empty starting page reports a next page.
        loadNextPage()
    }

    fun loadNextPage() {
        // The flag stops a second request while one is in flight; doFinally clears it after
        // success, error or disposal.
        if (loading || !page.hasNext()) return
        loading = true
        addDisposable(liveRepository.fetchFollowingLives(page).doFinally { loading = false }.subscribe({
            page = it
            // The lists are joined into a new list, so each post carries a fresh list.
            lives = lives + it.data
            livesResult.value = lives to it.hasNext()
        }, { errorEvent.setValue(it) }))
    }
}
