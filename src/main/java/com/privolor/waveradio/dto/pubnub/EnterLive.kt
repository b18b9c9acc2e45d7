/*
 * Bundles the data shown when a user enters a live: the user, an optional badge list, an optional
 * royal badge, and an animation with background and border colour lists. writeToParcel and
 * createFromParcel walk the same layout: the user, then a list flag with a size and the badges,
 * then a royal flag and the badge, then the animation. The nested Animation prefixes each colour
 * list with its size and hands each item to ColorInfo. Any mismatch in this order shifts every
 * later read.
 */
package com.privolor.waveradio.dto.pubnub

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.user.UserBadge

data class EnterLive(
    @SerializedName("user")
    var userDto: UserDto,
    @SerializedName("badges")
    val userBadges: List<UserBadge>?,
    @SerializedName("royal_badge")
    val royalBadge: UserBadge?,
    @SerializedName("animation")
    val animation: Animation
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        userDto.writeToParcel(parcel, flags)
        // Nullable values are preceded by a flag: 1 when present, 0 when null.
        userBadges?.let {
            parcel.writeInt(1)
            // The count written after the flag tells createFromParcel how many badges to read, so
            // two badges produce the layout 1, 2, badge, badge.
            parcel.writeInt(userBadges.size)
            userBadges.forEach {
                it.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }
        royalBadge?.let {
            parcel.writeInt(1)
            royalBadge.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
        animation.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    data class Animation(
        @SerializedName("url")
        val url:String,
        @SerializedName("background")
        val background:List<ColorInfo>,
        @SerializedName("border")
        val border:List<ColorInfo>
    ): Parcelable{
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(url)

            // Each list is preceded by its size so that the reader knows where the background
            // colours end and the border colours begin; an empty list writes only 0.
            parcel.writeInt(background.size)
            for(color in background){
                color.writeToParcel(parcel, flags)
            }
            parcel.writeInt(border.size)
            for(color in border){
                color.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Animation> {
            override fun createFromParcel(parcel: Parcel): Animation {
                val url = parcel.readString()!!
                // This count comes from writeToParcel, and the loop runs zero times when it is 0.
                val colorSize = parcel.readInt()
                val background = arrayListOf<ColorInfo>()
                for(i in 0 until colorSize){
                    background.add(ColorInfo.createFromParcel(parcel))
                }
                val borderSize = parcel.readInt()
                val border = arrayListOf<ColorInfo>()
                for(i in 0 until borderSize){
                    border.add(ColorInfo.createFromParcel(parcel))
                }
                return Animation(
                    url,background,border
                )
            }

            override fun newArray(size: Int): Array<Animation?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<EnterLive> {
        override fun createFromParcel(parcel: Parcel): EnterLive {
            // The user block comes first in the parcel, so it is read through the UserDto creator
            // before either flag.
            val userDto = UserDto.CREATOR.createFromParcel(parcel)
            var userBadges:ArrayList<UserBadge>? = null
            val isListNull = parcel.readInt()
            // A non-zero flag means a list follows, while a 0 flag leaves userBadges null, so a
            // null list and an empty list come back as different values.
            if(isListNull != 0){
                val size = parcel.readInt()
                userBadges = arrayListOf()
                for(i in 0 until size){
                    userBadges.add(UserBadge.CREATOR.createFromParcel(parcel))
                }
            }
            var royalBadge:UserBadge? = null
            val isRoyalNull = parcel.readInt()
            // A non-zero value means a royal badge follows, matching the 1 written by
            // writeToParcel.
            if(isRoyalNull != 0){
                royalBadge = UserBadge.CREATOR.createFromParcel(parcel)
            }
            val animation = Animation.createFromParcel(parcel)
            return EnterLive(
                userDto,userBadges,royalBadge,animation
            )
        }

        override fun newArray(size: Int): Array<EnterLive?> {
            return arrayOfNulls(size)
        }
    }
}
