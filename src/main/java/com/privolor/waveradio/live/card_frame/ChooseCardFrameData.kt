/*
 * Parcelable bundle that carries a user and that user's frame list to ChooseCardFrameActivity.
 * writeToParcel stores the user, then the list size, then each frame. The Parcel constructor reads
 * them back in exactly that order.
 */
package com.privolor.waveradio.live.card_frame

import android.os.Parcel
import android.os.Parcelable
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.live.FrameInfo

data class ChooseCardFrameData(val userDto: UserDto, val list: List<FrameInfo>) : Parcelable
{
	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		val _userDto = userDto
		_userDto.writeToParcel(dest, flags)

		val _list = list
		// The count is written first so the reader knows how many frames to read and can presize
		// its ArrayList. For example, 3 is followed by three frames.
		dest.writeInt(_list.size)
		for ( item in _list) item.writeToParcel(dest, flags)
	}

	constructor(source: Parcel) : this(
			/* userDto: UserDto = */ UserDto.CREATOR.createFromParcel(source),
			/* list: List<FrameInfo> = */ source.readInt().let { size ->
				ArrayList<FrameInfo>(size).also { list ->
					repeat(size) { list += FrameInfo.CREATOR.createFromParcel(source)}
				}
			}
	)

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ChooseCardFrameData> = object : Parcelable.Creator<ChooseCardFrameData> {
			override fun createFromParcel(source: Parcel): ChooseCardFrameData = ChooseCardFrameData(source)
			override fun newArray(size: Int): Array<ChooseCardFrameData?> = arrayOfNulls(size)
		}
	}
}
