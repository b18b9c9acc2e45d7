package app.display.model

import com.privolor.waveradio.dto.config.AnimationConfig
import java.time.Instant

/** One dropped gift animation to show: its layout, size, running count, config and expiry. */
data class AnimationInfo(
    val displayType: Int,
    val layoutId: Int,
    val width: Int,
    val height: Int,
    val count: Long,
    val config: AnimationConfig,
    val animationId: String,
    val animationIndex: String,
    val isRestore: Boolean,
    val endTime: Instant,
    val soundUrl: String?,
    val tag: String
)
