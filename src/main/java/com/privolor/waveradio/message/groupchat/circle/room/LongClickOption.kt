/*
 * Defines the fixed set of long-click actions the dialog can offer, each pairing an icon drawable
 * with a text key, as parcelable singletons that can pass through a Bundle.
 */
package com.privolor.waveradio.message.groupchat.circle.room

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import com.privolor.waveradio.R
import kotlinx.parcelize.Parcelize

/**
 * Sealed with a private constructor, so Delete and Copy are the only options.
 */
@StabilityInferred(parameters = 1)
sealed class LongClickOption private constructor(
    private val index: Int,
    @DrawableRes val iconRes: Int,
    val textI18nKey: String,
) : Parcelable {
    @StabilityInferred(parameters = 1)
    @Parcelize
    object Delete : LongClickOption(0, R.drawable.ic_room_long_click_delete, "message_option_delete")

    @StabilityInferred(parameters = 1)
    @Parcelize
    object Copy : LongClickOption(1, R.drawable.ic_room_long_click_copy, "message_option_copy")
}
