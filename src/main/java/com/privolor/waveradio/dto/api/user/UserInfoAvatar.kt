package com.privolor.waveradio.dto.api.user

import android.net.Uri
import com.google.gson.annotations.SerializedName

/**
 * user profile image url representation
 * User avatar UI
 */
data class UserInfoAvatar(

    /** Profile Photo
     *  프로필 사진
     * */
    @SerializedName("avatar_url")
    val avatar: Uri
)
