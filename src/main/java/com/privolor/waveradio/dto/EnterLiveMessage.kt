/*
 * Pairs a live with an optional enter message from JSON. It writes the live first, then a presence
 * flag, then the message only when there is one, and the companion creator reads them back in that
 * order.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.pubnub.EnterLive

data class EnterLiveMessage(
    @SerializedName("live")
    val liveDto: LiveDto,
    @SerializedName("enter_msg")
    val enterLive: EnterLive?
) : Parcelable {

    /**
     * Wraps the enter data as a Message.EnterLive only when it was sent, and yields null when
     * enter_msg was absent.
     */
    val enterLiveMessage: Message? get() = enterLive?.let { Message.EnterLive(it) }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        liveDto.writeToParcel(out, flags)
        // A Parcel cannot mark a missing object by itself, so a 0 or 1 flag records whether an
        // enter message follows the live.
        if (enterLive == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            enterLive.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<EnterLiveMessage> {
        override fun createFromParcel(parcel: Parcel): EnterLiveMessage {
            return EnterLiveMessage(
                LiveDto.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    EnterLive.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<EnterLiveMessage?> {
            return arrayOfNulls(size)
        }
    }
}
