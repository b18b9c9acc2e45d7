/*
 * Pairs a notification id with a status code under JSON keys "id" and "status".
 */
package com.privolor.waveradio.dto.api.user

import com.google.gson.annotations.SerializedName

data class PersonalNotificationPreferenceBody(@SerializedName("id") val id:Int,
                                              @SerializedName("status") val status:Int)
