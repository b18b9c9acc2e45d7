/*
 * Holds the top three leaderboard entries, each of which may be null, and makes the set
 * Parcelable. Every slot is written as an int flag, 0 for null and 1 for present. A present
 * entry's own parcel data follows its flag. CREATOR reads the slots back in the same first,
 * second, third order, so both sides must stay in step.
 */
package com.privolor.waveradio.maintab.leaderboards

import android.os.Parcel
import android.os.Parcelable
import app.bindingadapters.DiffItem
import com.privolor.waveradio.dto.LeaderBoardDto

data class LeaderboardTop3(
    val first: LeaderBoardDto?,
    val second: LeaderBoardDto?,
    val third: LeaderBoardDto?
) :
    Parcelable, DiffItem<LeaderboardTop3> {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LeaderboardTop3> =
            object : Parcelable.Creator<LeaderboardTop3> {

                // Reads a flag before each entry and only calls LeaderBoardDto.CREATOR when the
                // flag is non-zero. For example, the stream 1,<first>,0,1,<third> gives a null
                // second entry.
                override fun createFromParcel(`in`: Parcel): LeaderboardTop3 {
                    return LeaderboardTop3(
                        if (`in`.readInt() == 0) null else LeaderBoardDto.CREATOR.createFromParcel(
                            `in`
                        ),
                        if (`in`.readInt() == 0) null else LeaderBoardDto.CREATOR.createFromParcel(
                            `in`
                        ),
                        if (`in`.readInt() == 0) null else LeaderBoardDto.CREATOR.createFromParcel(
                            `in`
                        )
                    )
                }

                override fun newArray(size: Int): Array<LeaderboardTop3?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Returns 0 because the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel, or later entries are
     * read from the wrong offsets.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (first == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            first.writeToParcel(out, flags)
        }
        if (second == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            second.writeToParcel(out, flags)
        }
        if (third == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            third.writeToParcel(out, flags)
        }
    }
}
