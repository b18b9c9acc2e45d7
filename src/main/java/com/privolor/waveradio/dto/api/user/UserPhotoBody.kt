/*
 * Wraps one required non-null Uri, which Gson serializes under the url key.
 */
package com.privolor.waveradio.dto.api.user

import android.net.Uri
import com.google.gson.annotations.SerializedName

data class UserPhotoBody(
    @SerializedName("url")
    val url: Uri,
)
