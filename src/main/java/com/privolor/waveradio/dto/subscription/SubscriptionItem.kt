/*
 * One subscription item, with an image URI, a count, a localized text token and a total count.
 * writeToParcel writes these fields in a fixed order, and createFromParcel reads them back in that
 * same order.
 */
package com.privolor.waveradio.dto.subscription

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.gift.RichI18NDto
import kotlinx.parcelize.parcelableCreator

data class SubscriptionItem(
    @field:SerializedName("image_url")
    val imageUrl: Uri,
    val count: Int,
    @field:SerializedName("i18n_token")
    val i18nToken: RichI18NDto,
    @field:SerializedName("total_count")
    val totalCount: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeParcelable(imageUrl, flags)
            writeInt(count)
            // The token is written inline with no type header. The reader therefore has to call
            // RichI18NDto's creator directly instead of using readParcelable.
            i18nToken.writeToParcel(parcel, flags)
            writeInt(totalCount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionItem> {

        override fun createFromParcel(parcel: Parcel): SubscriptionItem {
            with(parcel) {
                return SubscriptionItem(
                    readParcelable(SubscriptionItem::class.java.classLoader)!!,
                    readInt(),
                    parcelableCreator<RichI18NDto>().createFromParcel(parcel),
                    readInt()
                )
            }
        }

        override fun newArray(size: Int): Array<SubscriptionItem?> {
            return arrayOfNulls(size)
        }
    }
}
