/*
 * Parcelable summary with a private overall status code and an optional list of details; getStatus
 * maps the code like the detail type, plus Custom (3).
 */
package com.privolor.waveradio.dto.api.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PersonalNotifyDto(private val status:Int,
                           val details: List<PersonalNotifyDetail>?) : Parcelable {

    enum class Status(val value: Int) {
        Dummy(0),
        Enable(1),
        Disable(2),
        Custom(3)
    }

    fun getStatus(): Status? {
        enumValues<Status>().forEach {
            if (it.value == status) return it
        }

        return null
    }
}
