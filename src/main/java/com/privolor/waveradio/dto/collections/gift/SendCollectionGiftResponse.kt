/*
 * Carries the reply to sending a collection gift: a toast text and the resulting gift, read from
 * JSON by Gson and passed between Android components as a Parcelable. writeToParcel and CREATOR
 * must stay in step, field for field.
 */
package com.privolor.waveradio.dto.collections.gift

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.gift.RichI18NDto
import kotlinx.parcelize.parcelableCreator

data class SendCollectionGiftResponse(
    @SerializedName("toast_i18n_token") val toastI18n: RichI18NDto,
    @SerializedName("result_gift") val resultGift: ResultGift,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the toast first and the gift second, with no null marker, so both must be non-null
     * and CREATOR must read them back in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        toastI18n.writeToParcel(dest, flags)
        resultGift.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SendCollectionGiftResponse> {
            // Reads the toast through parcelableCreator and the gift through ResultGift.CREATOR;
            // swapping them would parse one object's bytes as the other.
            override fun createFromParcel(parcel: Parcel): SendCollectionGiftResponse {
                return SendCollectionGiftResponse(
                    parcelableCreator<RichI18NDto>().createFromParcel(parcel),
                    ResultGift.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<SendCollectionGiftResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
