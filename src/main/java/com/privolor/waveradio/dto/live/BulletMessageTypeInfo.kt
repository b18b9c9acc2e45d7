/*
 * Parcelable bullet type settings parsed by Gson; the raw type code stays private and is exposed
 * only as a bullet type.
 */
package com.privolor.waveradio.dto.live

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.Message
import kotlinx.parcelize.Parcelize

/**
 * 表明弹幕的响应参数
 **/
@Parcelize
data class BulletMessageTypeInfo(
    @SerializedName("type")
    private val type: Int,
    @SerializedName("i18n_key")
    val i18NKey: String,
    @SerializedName("is_enabled")
    val isEnabled: Boolean,
    @SerializedName("point")
    val point: Int,
    @SerializedName("max_text_length")
    val maxTextLength: Int
) : Parcelable {

    /**
     * Recomputed through getBulletType on every access rather than stored, so it always follows
     * the raw type code.
     */
    val bulletType: Message.BulletMessage.Type get() = Message.BulletMessage.Type.getBulletType(type)
}
