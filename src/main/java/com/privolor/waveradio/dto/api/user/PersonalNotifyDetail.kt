/*
 * Parcelable notification entry whose raw status code stays private and is read only through
 * getStatus as a Status value.
 */
package com.privolor.waveradio.dto.api.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PersonalNotifyDetail(val id: Int,
                                @SerializedName("i18n_key")val titleI18n:String,
                                private val status:Int
): Parcelable {
    companion object Id{
        const val personalNotificationBodyAll = 1
    }

    enum class Status(val value: Int) {
        Dummy(0),
        Enable(1),
        Disable(2)
    }

    /**
     * Scans Status in declaration order and returns the first match, so an unknown code such as 5
     * returns null.
     */
    fun getStatus(): Status? {
        enumValues<Status>().forEach {
            if (it.value == status) return it
        }

        return null
    }
}
