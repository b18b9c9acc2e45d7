/*
 * Pairs a user with a membership flag so it can be parcelled and diffed inside a list adapter. The
 * differ treats two items as the same entry when their user ids match. When only isMember differs,
 * getChangePayload returns Payload.InviteState, whose diffFunction is
 * RecommendUserViewHolder::refreshButton.
 */
package com.privolor.waveradio.dto.live

import android.os.Parcel
import android.os.Parcelable

import app.bindingadapters.DiffItem
import app.adapter.items.ItemDiffer

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.search.RecommendUserViewHolder

data class LiveRecommendUser(
    @SerializedName("user") val user: UserDto,
    @SerializedName("is_member") val isMember: Boolean
) : Parcelable, DiffItem<LiveRecommendUser> {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LiveRecommendUser> = object : Parcelable.Creator<LiveRecommendUser> {
            override fun createFromParcel(parcel: Parcel) = LiveRecommendUser(
                user = UserDto.CREATOR.createFromParcel(parcel),
                isMember = parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<LiveRecommendUser>(size)
        }
    }

    override fun describeContents() = 0

    /**
     * The user record is written first and the flag second. This order must match
     * createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        user.writeToParcel(out, flags)
        out.writeInt(if (isMember) 1 else 0)
    }

    /**
     * Identity uses only the user id, so a changed flag or other user fields still count as the
     * same item.
     */
    override fun isSameItem(item: LiveRecommendUser): Boolean =
        user.id == item.user.id

    /**
     * Returns null when both flags are equal. For example, isMember going from false to true
     * yields InviteState.
     */
    override fun getChangePayload(item: LiveRecommendUser): Any? =
        if(isMember != item.isMember) Payload.InviteState
        else null

    /**
     * Each entry ties a payload to the view-holder method that applies it, given the new item.
     */
    enum class Payload(
        override val diffFunction: RecommendUserViewHolder.(LiveRecommendUser) -> Unit
    ): ItemDiffer<LiveRecommendUser, RecommendUserViewHolder> {
        InviteState(RecommendUserViewHolder::refreshButton)
    }
}
