/*
 * Carries a daily check-in result that can be passed between Android components: a completion
 * flag, a reward type code, an icon URL, a header i18n key and optional footer rich text.
 */
package com.privolor.waveradio.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.gift.RichI18NDto
import kotlinx.parcelize.Parcelize

@Parcelize
data class PostDailyCheckInDto(
    @SerializedName("checked_in_done") val allCheckedInDone: Boolean,
    @SerializedName("reward_type") val rewardType: Int,
    @SerializedName("reward_icon_url") val rewardIconUrl: String,
    @SerializedName("reward_description") val headerDescriptionI18nKey: String,
    @SerializedName("reward_footer_description_i18n_token") val footerDescriptionI18nToken: RichI18NDto?,
) : Parcelable{
    /**
     * Names reward type codes; rewardType stays a raw Int, so compare it against value, e.g. 3
     * matches DecoProfileFrame.
     */
    enum class Type(val value : Int){
        Dummy(0), Point(1), DecoCommentBadge(2), DecoProfileFrame(3),
        DecoEnterLiveAnimation(4), DecoCommentFrame(5), GiftRandomCapsule(6),
        NormalGift(7);
    }
}
