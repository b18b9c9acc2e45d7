package com.privolor.waveradio.dto.api.user

import android.net.Uri
import com.google.gson.annotations.SerializedName

/**
 * user background image url representation
 * User background UI
 */
data class UserInfoBackground(

    /** Background Photo
     *  배경 사진
     * */
    @SerializedName("background_image_url")
    val background: Uri
)
