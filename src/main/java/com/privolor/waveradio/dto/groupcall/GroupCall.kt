/*
 * Holds a group call's channel, queue count, seats, expiry, seat image and progress, with JSON
 * names set by Gson annotations, and writes its Parcel form by hand. createFromParcel must read
 * fields in exactly the order writeToParcel writes them: channel name, queued count, flagged seat
 * list, expiry, image URL, then flagged progress. Seats and progress are written by their own
 * writeToParcel and read back through parcelableCreator.
 */
package com.privolor.waveradio.dto.groupcall

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import java.util.Date
import kotlinx.parcelize.parcelableCreator

data class GroupCall(@SerializedName("channel_name") val channelName:String,
                     @SerializedName("queued_user_num")  val queuedUserCount: Int,
                     @SerializedName("seats") val seats:List<GroupCallSeat>?,
                     @SerializedName("expire_timestamp") val expireAt:Date?,
                     @SerializedName("seat_image_url") val seatImageUrl:String,
                     @SerializedName("progress")val progress: GroupCallProgress?):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeString(channelName)
        parcel.writeInt(queuedUserCount)
        // nullable values are preceded by a presence flag (0 = null, 1 = present)
        if(seats == null)
        {
            parcel.writeInt(0)
        }
        else
        {
            parcel.writeInt(1)
            // The size comes before the seats so the reader knows how many entries to rebuild, and
            // an empty list writes flag 1 then size 0.
            parcel.writeInt(seats.size)
            seats.forEach {
                it.writeToParcel(parcel,flags)
            }
        }
        // No presence flag is needed here, because writeSerializable stores a null expiry itself.
        parcel.writeSerializable(expireAt)
        parcel.writeString(seatImageUrl)
        if(progress == null)
        {
            parcel.writeInt(0)
        }
        else
        {
            parcel.writeInt(1)
            progress.writeToParcel(parcel,flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroupCall> {
        override fun createFromParcel(parcel: Parcel): GroupCall {
            val channelName = parcel.readString()
            val count = parcel.readInt()
            var getSeats:ArrayList<GroupCallSeat>? = null
            val hasSeats = parcel.readInt()
            if(hasSeats != 0)
            {
                val numberOfSeats = parcel.readInt()
                getSeats = ArrayList(numberOfSeats)
                for(i in 0 until(numberOfSeats))
                {
                    getSeats.add(parcelableCreator<GroupCallSeat>().createFromParcel(parcel))
                }
            }
            // The cast is to Date? because a null written above reads back as null.
            val expireAt = parcel.readSerializable() as Date?
            val imageUrl = parcel.readString()
            var progress:GroupCallProgress? = null
            val hasProgress = parcel.readInt()
            if(hasProgress != 0)
            {
                progress = parcelableCreator<GroupCallProgress>().createFromParcel(parcel)
            }
            // These non-null assertions throw if the channel name or image URL came back null.
            return GroupCall(channelName!!,
                    count,
                    getSeats,
                    expireAt,
                    imageUrl!!,
                    progress

            )
        }

        override fun newArray(size: Int): Array<GroupCall?> {
            return arrayOfNulls(size)
        }
    }
}
