/*
 * Request body for bag calls, with each nullable field mapped by Gson to its snake_case JSON key.
 */
package app.bag

import com.google.gson.annotations.SerializedName

data class BagBody(
    @SerializedName("live_id")
    val liveId: String? = null,
    @SerializedName("user_ids")
    val userIds: List<String>? = null,
    @SerializedName("combo_id")
    val comboId: String? = null,
)
