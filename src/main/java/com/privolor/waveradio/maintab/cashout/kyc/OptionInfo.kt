/*
 * Holds a Gson-mapped, parcelable option made of a code and a name.
 */
package com.privolor.waveradio.maintab.cashout.kyc

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
@StabilityInferred(parameters = 1)
data class OptionInfo(
    @SerializedName(
        value = "code",
    ) val code: String,
    @SerializedName(
        value = "name",
    ) val name: String,
) : Parcelable {

    /**
     * Code "A1" and name "B" give "A1 B"; an empty code gives only the name.
     */
    val label: String
        get() = if (code.isNotEmpty()) "$code $name" else name

    /**
     * True only when the code is empty and the name is exactly the fixed literal.
     */
    val isOther: Boolean
        get() = code.isEmpty() && name == "その他"
}
