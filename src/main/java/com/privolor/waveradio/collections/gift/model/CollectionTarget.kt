/*
 * Describes which grouping a gift collection is listed by: months of a year, a campaign within a
 * year, or years. Each variant writes its own Parcel form by hand, so each CREATOR must read the
 * same values in the same order its writeToParcel wrote them.
 */
package com.privolor.waveradio.collections.gift.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.privolor.waveradio.dto.collections.gift.CampaignDto
import java.time.Year

sealed class CollectionTarget : Parcelable {
    /**
     * The default year is taken when the object is built, so a copy restored from a Parcel keeps
     * the written year, not the current one.
     */
    data class ByMonth(val year: Int = Year.now().value) : CollectionTarget(), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(year)
        }

        companion object CREATOR : Parcelable.Creator<ByMonth> {
            override fun createFromParcel(parcel: Parcel): ByMonth {
                return ByMonth(parcel.readInt())
            }

            override fun newArray(size: Int): Array<ByMonth?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ByCampaign(val campaignDto: CampaignDto? = null, val year: Int = Year.now().value) : CollectionTarget(), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // A leading 0 or 1 marks whether campaign data follows, so createFromParcel knows
            // whether to read a CampaignDto before the year.
            if (campaignDto == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                campaignDto.writeToParcel(dest, flags)
            }
            dest.writeInt(year)
        }

        companion object CREATOR : Parcelable.Creator<ByCampaign> {
            override fun createFromParcel(parcel: Parcel): ByCampaign {
                return ByCampaign(
                    campaignDto = if (parcel.readInt() == 0) null else parcelableCreator<CampaignDto>().createFromParcel(parcel),
                    year = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ByCampaign?> {
                return arrayOfNulls(size)
            }
        }
    }

    object ByYear : CollectionTarget(), Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The singleton has no state, but it still writes one marker int, and createFromParcel
            // must read and discard it to keep the Parcel position aligned.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ByYear> = object : Parcelable.Creator<ByYear> {
            override fun createFromParcel(`in`: Parcel): ByYear {
                `in`.readInt()
                return ByYear
            }

            override fun newArray(size: Int): Array<ByYear?> {
                return arrayOfNulls(size)
            }
        }
    }

}
