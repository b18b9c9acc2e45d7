/*
 * Wraps one LiveDto so it can be parcelled, and hands all reading and writing to LiveDto's own
 * parcel code.
 */
package com.privolor.waveradio.dto.live

import android.os.Parcel
import android.os.Parcelable
import com.privolor.waveradio.dto.LiveDto

data class RecommendLiveRoomDto constructor(
    val live: LiveDto
) : Parcelable {
    /**
     * No null flag or type marker comes before the nested LiveDto, so reading must go straight
     * through LiveDto.CREATOR to match the unmarked write below.
     */
    constructor(source: Parcel) : this(
        LiveDto.CREATOR.createFromParcel(source)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        live.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendLiveRoomDto> = object : Parcelable.Creator<RecommendLiveRoomDto> {
            override fun createFromParcel(source: Parcel): RecommendLiveRoomDto = RecommendLiveRoomDto(source)
            override fun newArray(size: Int): Array<RecommendLiveRoomDto?> = arrayOfNulls(size)
        }
    }
}
