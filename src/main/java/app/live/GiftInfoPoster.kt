/*
 * Once gift tabs arrive, marks the gift dialog loaded and then publishes the discount gift info;
 * the response itself is unused.
 */
package app.live

import app.bindingadapters.Event
import com.privolor.waveradio.dto.LiveDiscountGiftInfo
import com.privolor.waveradio.dto.gift.GiftTabResponse

class GiftInfoPoster(
    private val pullStreamViewModel: PullStreamViewModel,
    private val info: LiveDiscountGiftInfo
) : (GiftTabResponse) -> Unit {
    override fun invoke(p0: GiftTabResponse) {
        onGiftTabsLoaded();
    }

    private fun onGiftTabsLoaded() {
        pullStreamViewModel.getGiftDialogState().isLoaded = true
        // postValue accepts calls from background threads and delivers to observers on the main
        // thread.
        pullStreamViewModel.discountGiftLiveData.postValue(Event<LiveDiscountGiftInfo>(info))
    }
}
