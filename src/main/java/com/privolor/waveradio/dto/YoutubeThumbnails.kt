/*
 * Groups the default, medium and high thumbnails of a YouTube item and parcels them by handing
 * each one to YoutubeThumbnail's own write and read code in turn. convert builds an instance from
 * the YouTube Data API ThumbnailDetails model by copying each size's url, width and height.
 * writeToParcel and createFromParcel must both use the order default, medium, high, because a
 * Parcel stores values by position with no field names.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.api.services.youtube.model.ThumbnailDetails

data class YoutubeThumbnails(val default:YoutubeThumbnail,
                            val medium:YoutubeThumbnail,
                            val high:YoutubeThumbnail):Parcelable{



    class Creator: Parcelable.Creator<YoutubeThumbnails>{
        override fun createFromParcel(parcel: Parcel)= with(parcel) {
            // Kotlin evaluates arguments left to right, so these three reads take default, medium
            // and high in the order writeToParcel wrote them.
            YoutubeThumbnails(YoutubeThumbnail.CREATOR.createFromParcel(parcel),
                    YoutubeThumbnail.CREATOR.createFromParcel(parcel),
                    YoutubeThumbnail.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<YoutubeThumbnails?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<YoutubeThumbnails> = Creator()

        /**
         * Reads all three sizes without null checks, so if the API model lacks default, medium or
         * high, the property access throws a NullPointerException.
         */
        fun convert(thumbnailDetails: ThumbnailDetails):YoutubeThumbnails{
            val thumbnail1 = YoutubeThumbnail(thumbnailDetails.default.url, thumbnailDetails.default.width, thumbnailDetails.default.height)
            val thumbnail2 = YoutubeThumbnail(thumbnailDetails.medium.url, thumbnailDetails.medium.width, thumbnailDetails.medium.height)
            val thumbnail3 = YoutubeThumbnail(thumbnailDetails.high.url, thumbnailDetails.high.width, thumbnailDetails.high.height)
            return YoutubeThumbnails(thumbnail1, thumbnail2, thumbnail3)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            // Flags are passed as 0, and YoutubeThumbnail.writeToParcel does not read them.
            default.writeToParcel(parcel,0)
            medium.writeToParcel(parcel,0)
            high.writeToParcel(parcel,0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }


}
