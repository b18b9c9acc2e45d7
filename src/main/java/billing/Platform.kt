package billing

import com.google.gson.annotations.SerializedName

/** The store a purchase or subscription was made in, by the code the pay endpoints use. */
enum class Platform(val value: Int) {
    @SerializedName("1") Android(1),
    @SerializedName("2") iOS(2)
}
