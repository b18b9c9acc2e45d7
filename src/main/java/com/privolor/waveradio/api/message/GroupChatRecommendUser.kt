/*
 * One entry in the pages returned by getGroupChatUsers and getGroupChatRecommendUsers, pairing a
 * user with whether they already belong to the room.
 */
package com.privolor.waveradio.api.message

import app.bindingadapters.DiffItem

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto

import kotlinx.parcelize.Parcelize

@Parcelize
data class GroupChatRecommendUser(
    @SerializedName("user") val userDto: UserDto,
    @SerializedName("is_member") val isMember: Boolean
): DiffItem<GroupChatRecommendUser>, Parcelable
