package honor.roll.ui

import com.privolor.waveradio.feature.honor.domain.model.Honor

/** One-off events the honor roll view model sends to its screen. */
sealed class HonorRollEvent {
    data class HonorClicked(val honor: Honor) : HonorRollEvent()
    data class HonorLongClicked(val honor: Honor) : HonorRollEvent()
}
