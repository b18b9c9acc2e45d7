/*
 * Describes one group call seat: whether it is empty or occupied, the seated user, mic status and
 * revenue points. Gson names map the snake_case JSON keys, and the class is Parcelable and a
 * DiffItem for list diffing.
 */
package com.privolor.waveradio.dto.groupcall

import android.os.Parcelable
import androidx.annotation.IntDef
import app.bindingadapters.DiffItem
import app.chat.BagItemAction as MicStatus
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto
import kotlinx.parcelize.Parcelize

@Parcelize
data class GroupCallSeat(
    @GroupcallSeatStatus
    val status: Int,

    val user: UserDto?,

    @SerializedName("mic_status")
    val micStatus: MicStatus,

    @SerializedName("revenue_point")
    val revenuePoint: Int,
) : Parcelable,
    DiffItem<GroupCallSeat> {

    companion object {
        /**
         * status is expected to be one of these two values; the IntDef lets lint flag others, but
         * nothing rejects them at runtime.
         */
        const val GROUPCALL_SEAT_EMPTY = 0
        const val GROUPCALL_SEAT_SITTING = 1

        @Retention(AnnotationRetention.RUNTIME)
        @IntDef(
            value = [GROUPCALL_SEAT_EMPTY, GROUPCALL_SEAT_SITTING]
        )
        annotation class GroupcallSeatStatus
    }
}
