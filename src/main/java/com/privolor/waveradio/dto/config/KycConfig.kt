/*
 * Parcelable config with a single contact link, read from the JSON key contact_url as a Uri.
 */
package com.privolor.waveradio.dto.config

import android.net.Uri
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class KycConfig(
    @SerializedName("contact_url") val contactUrl: Uri
) : Parcelable
