package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * Gson request body pairing an integer action type with a live ID, serialized as type and live_id.
 */
data class DiamondActionBody(
    @SerializedName("type")
    val type: Int,
    @SerializedName("live_id")
    val liveId: String,
) {
    override fun toString(): String {
        return "DiamondActionBody(type=$type, liveId=$liveId)"
    }
}
