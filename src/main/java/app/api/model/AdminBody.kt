/*
 * Gson request body that serializes a single user ID as the user_id field.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class AdminBody(
    @SerializedName("user_id")
    val userId: String
) {
    override fun toString(): String {
        return "AdminBody(userId=$userId)"
    }
}
