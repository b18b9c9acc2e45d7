package com.privolor.waveradio.message.chatsquare

import androidx.annotation.StringRes
import com.privolor.waveradio.util.AnnouncementDialogs

/** What the chat square asks its screen to show or do. */
sealed class ChatSquareEvent {
    object RequireLogin : ChatSquareEvent()

    /** The input's hint: [string] formatted with the free messages left. */
    data class CountLeft(@StringRes val string: Int, val countLeft: Int) : ChatSquareEvent()

    object RequirePurchase : ChatSquareEvent()

    object RequireCharge : ChatSquareEvent()

    data class Message(val config: AnnouncementDialogs.Config) : ChatSquareEvent()
}
