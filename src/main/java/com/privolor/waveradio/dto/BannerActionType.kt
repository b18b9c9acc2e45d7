/*
 * Maps the string codes of a banner's JSON action type to named actions. The Parcel form in
 * BannerDto stores the constant name, not this code.
 */
package com.privolor.waveradio.dto

import com.google.gson.annotations.SerializedName

enum class BannerActionType {
    @SerializedName("0")
    Dummy,

    @SerializedName("1")
    RequestNotificationPermission,

    @SerializedName("2")
    WebUrl,

    @SerializedName("3")
    Follow,

    @SerializedName("4")
    PROFILE,
    
    @SerializedName("5")
    DecoCenterJoinLiveEffect,
    
    @SerializedName("6")
    DecoCenterBadge,
    
    @SerializedName("7")
    DecoCenterChatFrame,
    
    @SerializedName("8")
    DecoCenterPhotoFrame,

    @SerializedName("999")
    Voice,

    @SerializedName("998")
    DailyMatch,
    ;
}
