/*
 * Represents a review state, read from JSON by its string code or from an Int code.
 */
package com.privolor.waveradio.dto

import com.google.gson.annotations.SerializedName

enum class ReviewStatus(){
    @SerializedName("0")
    Dummy, @SerializedName("1")
    Reviewing, @SerializedName("2")
    Rejected;

    companion object{
        fun isReviewing(status : Int): Boolean = parse(status) == Reviewing
        /**
         * Matches the Int against ordinal, so declaration order sets the codes: 2 gives Rejected,
         * and 7 gives Dummy.
         */
        fun parse(status : Int): ReviewStatus = entries.find{it.ordinal == status} ?: Dummy
    }
}
