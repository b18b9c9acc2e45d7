/*
 * Gson-serialized body carrying an accessory ID and type code, with an optional receiver user ID
 * and live ID that default to null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class AccessoryBody(
    @SerializedName("accessory_id")
    private val accessoryId: String,

    @SerializedName("type")
    private val type: Int,

    @SerializedName("receiver_user_id")
    private val receiverUserId: String? = null,

    @SerializedName("live_id")
    private val liveId: String? = null,
)
