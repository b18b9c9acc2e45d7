package app.chat

import com.google.gson.annotations.SerializedName

/**
 * Serialized states; OPEN and OPEN_BY_DJ count as active
 */
enum class BagItemAction {
    /**
     * Gson maps the JSON strings "0" to "3" to these constants. Changing a string value breaks
     * parsing of stored or received data.
     */
    @SerializedName("0")
    OPEN,
    @SerializedName("1")
    MUTE_BY_USER,
    @SerializedName("2")
    MUTE_BY_DJ,
    @SerializedName("3")
    OPEN_BY_DJ;
    
    /**
     * Both mute states count as inactive.
     */
    fun isActive(): Boolean = this == OPEN || this == OPEN_BY_DJ
}
