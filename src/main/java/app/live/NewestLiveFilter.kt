package app.live

import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.util.data.Page
import io.reactivex.SingleSource
import io.reactivex.Single

class NewestLiveFilter(
    private val list: List<LiveDto>,
    private val currentLive: LiveDto
) : (Page<LiveDto>) -> SingleSource<out List<LiveDto>> {
    override fun invoke(newestLives: Page<LiveDto>): SingleSource<out List<LiveDto>> {
        // Fills the list up to 4 items; e.g. 1 existing leaves 3 slots. A list already at 4 or
        // more gives a negative count, which take rejects.
        val freeSlots = 4 - list.size
        return Single.just(
            list.plus(
                newestLives.data.filter {
                    // Excludes the current live, ids already in the list, and paid rooms.
                    it.id != currentLive.id
                            && !list.map { it.id }.contains(it.id)
                            && it.payRoomPoint == 0
                }.take(freeSlots)
            )
        )
    }
}
