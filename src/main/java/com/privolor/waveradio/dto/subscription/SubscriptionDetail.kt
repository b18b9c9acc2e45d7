/*
 * Holds a subscription's items, start and renewal dates, merchandise and group IDs, and state,
 * read from JSON by Gson and passed around as a Parcelable. writeToParcel and createFromParcel
 * share a fixed sequence: item count, each item, start date, the two IDs, the state name, then the
 * renewal date. Any change on one side must be mirrored on the other, or every later field is read
 * from the wrong position.
 */
package com.privolor.waveradio.dto.subscription

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class SubscriptionDetail(
    @field:SerializedName("subscription_items")
    val subscriptionItems: List<SubscriptionItem>,
    @field:SerializedName("started_at")
    val startedAt: Date?,
    @field:SerializedName("merchandise_id")
    val merchandiseId: String,
    @field:SerializedName("group_id")
    val groupId: String,
    @field:SerializedName("state")
    val state: SubscriptionState,
    @field:SerializedName("renewal_at")
    val renewalAt: Date?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The count goes first so the reader knows how many items to read back. Each item is
            // written inline by its own writeToParcel, with no type header for any item.
            writeInt(subscriptionItems.size)
            for (i in subscriptionItems) {
                i.writeToParcel(parcel, flags)
            }
            writeSerializable(startedAt)
            writeString(merchandiseId)
            writeString(groupId)
            // The state is stored by its constant name. On reading, SubscriptionState.valueOf
            // throws IllegalArgumentException if that name matches no constant.
            writeString(state.name)
            writeSerializable(renewalAt)
        }
    }

    override fun describeContents(): Int {
       return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionDetail> {
        override fun createFromParcel(parcel: Parcel): SubscriptionDetail {
            with(parcel) {
                val size = readInt()
                val subscriptionItemList = ArrayList<SubscriptionItem>(size)
                var i = 0
                // The loop reads exactly the number of items that was written. For example, a
                // stored count of 2 makes two calls to SubscriptionItem's creator before the start
                // date is read.
                while (i != size) {
                    subscriptionItemList.add(SubscriptionItem.CREATOR.createFromParcel(parcel))
                    i++
                }
                return SubscriptionDetail(
                    subscriptionItemList,
                    readSerializable() as Date?,
                    readString()!!,
                    readString()!!,
                    SubscriptionState.valueOf(readString()!!),
                    readSerializable() as Date?
                )
            }
        }

        override fun newArray(size: Int): Array<SubscriptionDetail?> {
            return arrayOfNulls(size)
        }
    }

    enum class SubscriptionState {
        @SerializedName("0")
        Dummy,

        @SerializedName("1")
        NotSubscribed,

        @SerializedName("2")
        Subscribed,

        @SerializedName("3")
        Canceled
    }
}
