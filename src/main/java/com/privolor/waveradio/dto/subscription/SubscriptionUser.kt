/*
 * Carries a subscriber's profile, which Gson fills from snake_case JSON keys and which passes
 * between Android components as a Parcelable. A Parcel stores no field names, so writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order and with the same encoding.
 */
package com.privolor.waveradio.dto.subscription

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto
import billing.Platform

data class SubscriptionUser(
    val id: String,
    val name: String,
    @SerializedName("avatar_url")
    val avatarUrl: Uri,
    @SerializedName("connections")
    @UserDto.Companion.UserConnection
    val connections: List<Int>?,
    @SerializedName("subscribing_days")
    val subscribingDays: Int,
    @SerializedName("merchandise_id")
    val merchandiseId: String,
    @SerializedName("group_id")
    val groupId: String,
    @SerializedName("platform")
    val platform: Platform
) : Parcelable {

    /**
     * The state is Following only when connections holds the value 1; a null list, an empty list
     * or a list without 1 gives None.
     */
    val followState: UserDto.FollowState get() = if (connections?.contains(1) == true) UserDto.FollowState.Following else UserDto.FollowState.None

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeParcelable(avatarUrl, flags)
        // Connections are written as a presence flag (0 for null, 1 otherwise), and for a list
        // this is followed by its size and then each element; for example, [1, 3] becomes 1, 2, 1,
        // 3.
        if (connections == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(connections.size)
            for (x in connections) {
                parcel.writeInt(x)
            }
        }
        parcel.writeInt(subscribingDays)
        parcel.writeString(merchandiseId)
        parcel.writeString(groupId)
        // The platform is written as its enum constant name and read back through
        // Platform.valueOf, which throws if the string matches no constant.
        parcel.writeString(platform.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SubscriptionUser> {
        override fun createFromParcel(parcel: Parcel): SubscriptionUser {
            // The !! checks make a null id, name, merchandise id, group id or avatar Uri throw an
            // exception instead of building a partial object.
            val id = parcel.readString()!!
            val name = parcel.readString()!!
            val uri = parcel.readParcelable<Uri>(SubscriptionUser::class.java.classLoader)
            val connections: List<Int>?
            connections = if (parcel.readInt() == 0) {
                null
            } else {
                val length = parcel.readInt()
                ArrayList<Int>(length).apply {
                    for (i in 0 until length) {
                        add(parcel.readInt())
                    }
                }
            }
            val subscribingDays = parcel.readInt()
            val mechandiseId = parcel.readString()!!
            val groupId = parcel.readString()!!
            val platform = Platform.valueOf(parcel.readString()!!)

            return SubscriptionUser(
                id, name, uri!!, connections, subscribingDays, mechandiseId, groupId, platform
            )
        }

        override fun newArray(size: Int): Array<SubscriptionUser?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionUser> = Creator()
    }
}
