/*
 * Wraps the list of gift animation configs, with caps on how many animations run at once, one cap
 * for normal live and one for video live.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class GiftConfigV2a(
    val kind: List<GiftConfigV2>,
    @SerializedName("max_animation_count") val maxAnimationCount: Int,
    @SerializedName("max_animation_count_for_video_live") val maxAnimationCountForVideoMode: Int,
    @SerializedName("enable_multi_num") val enableMultiNum: Boolean
) : Parcelable {
    /**
     * The first match wins if ids repeat; null when none matches.
     */
    fun getConfigByGiftId(giftId: String) =
        kind.find { it.animationId == giftId }
}
