/*
 * Request body for addUserToGroup, sent as the JSON list user_ids.
 */
package com.privolor.waveradio.api.message

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class AddUserRequestBody constructor(
    @SerializedName("user_ids") private val userIds: List<String>
): Parcelable
