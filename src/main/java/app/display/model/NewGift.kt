/*
 * New gift animation entry: layout, width and height, index, animation config, gift and animation
 * ids, an end Instant, optional sound URL and tag.
 */
package app.display.model

import com.privolor.waveradio.dto.config.AnimationConfig
import java.time.Instant

data class NewGift(
    val displayType: Int,
    val layoutId: Int,
    val width: Int,
    val height: Int,
    val index: Long,
    val config: AnimationConfig,
    val giftId: String,
    val animationId: String,
    val init: Boolean,
    val endTime: Instant,
    val soundUrl: String?,
    val tag: String
)
