/*
 * Request body for creating or updating a circle room. Gson reads the snake_case keys, and every
 * field defaults to null.
 */
package com.privolor.waveradio.api.message.circle

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CircleChatRequestBody(
  @SerializedName("avatar_url")
  val avatarUrl: String? = null,
  @SerializedName("name")
  val name: String? = null,
  @SerializedName("description")
  val description: String? = null,
) : Parcelable
