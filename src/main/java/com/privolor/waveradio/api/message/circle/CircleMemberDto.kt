/*
 * Response of the membership check, read from the is_member key.
 */
package com.privolor.waveradio.api.message.circle

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CircleMemberDto(
  @SerializedName("is_member")
  val isMember: Boolean,
) : Parcelable
