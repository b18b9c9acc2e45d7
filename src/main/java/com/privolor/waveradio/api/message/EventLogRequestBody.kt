/*
 * Body posted by eventLog, holding one event code in the JSON field type.
 */
package com.privolor.waveradio.api.message

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class EventLogRequestBody constructor(
    @SerializedName("type") private val type: Int
): Parcelable{
    /**
     * The constructor takes a raw Int, so callers pass an entry's value; for example, TERMS gives
     * 2.
     */
    enum class EventType(val value: Int){
        DUMMY(0),
        DISCOUNT(1),
        TERMS(2),
        GAME_REDBLUE(3),
        GAME_RACING(4),
        DM_POLICY(5),
        ALL_TERMS_OF_USE(6)
    }
}
