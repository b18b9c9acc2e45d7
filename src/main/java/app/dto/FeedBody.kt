/*
 * Gson-serialized body holding a single feed ID under the key feed_id.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class FeedBody(
    @SerializedName("feed_id")
    private val feedId: String,
)
