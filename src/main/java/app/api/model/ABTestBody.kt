/*
 * Gson request body carrying one string under the welcome_mode JSON key.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ABTestBody(
    @SerializedName("welcome_mode")
    val value: String
) {
    override fun toString(): String {
        return "ABTestBody(value=$value)"
    }
}
