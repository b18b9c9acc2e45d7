package com.privolor.waveradio.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** What a sign-in or sign-up returns: the access token the app stores. */
@Parcelize
data class LoginInfo(@SerializedName("token") val token: String) : Parcelable
