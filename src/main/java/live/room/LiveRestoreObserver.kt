/*
 * When a live dto loads, logs its title and asks the fragment's stream service to restore each
 * stored gift category. Full-screen gifts are always restored, with an empty list when absent.
 * Atmosphere, multi-number, animation and display-order gifts are restored only when present.
 */
package live.room

import app.ui.binding.LiveRoomBinding
import com.privolor.waveradio.dto.LiveDto
import logging.Logger

class LiveRestoreObserver(
    val binding: LiveRoomBinding,
    val fragment: LiveRoomFragment
) : (LiveDto) -> Unit {
    override fun invoke(dto: LiveDto) {
        onLiveDtoLoaded(dto)
    }

    private fun onLiveDtoLoaded(live: LiveDto) {

        Logger.d("Pull observe this:${binding.hashCode()}" +
                " ,initRestoreGiftSubject: live:${live.title}"
        )


        getStreamServiceOf(fragment).restoreFullScreenGifts(live.giftFullScreenOrder ?: emptyList())
        live.giftAtmosphereOrder?.let { atmosphereGifts ->
            getStreamServiceOf(fragment).restoreAtmosphere(atmosphereGifts)
        }
        live.multiNumGifts?.let {
            // Multi-number gifts are restored together with the dto's combos, which are passed as
            // they stand.
            getStreamServiceOf(fragment).restoreMultiNumGifts(it, live.combos)
        }
        live.giftAnimations?.let {
            getStreamServiceOf(fragment).restoreAnimations(it)
        }

        // Display-order gifts need a non-null, non-empty list; an empty list skips the call.
        live.giftDisplayOrder?.takeUnless { it.isEmpty() }?.let {
            getStreamServiceOf(fragment).restoreGifts(live.giftDisplayOrder)
        }
    }
}
