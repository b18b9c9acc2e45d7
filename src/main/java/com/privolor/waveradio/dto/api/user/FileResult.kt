/*
 * Maps the JSON key "url" onto an Android Uri.
 */
package com.privolor.waveradio.dto.api.user

import android.net.Uri
import com.google.gson.annotations.SerializedName

data class FileResult(@SerializedName("url")val url:Uri)
