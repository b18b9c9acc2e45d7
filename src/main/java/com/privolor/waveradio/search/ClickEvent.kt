/*
 * Pairs a user with which of four actions a list row requested.
 */
package com.privolor.waveradio.search

import com.privolor.waveradio.dto.UserDto

data class ClickEvent(val type: EventType, val user: UserDto) {
    enum class EventType { Follow, ShowProfile, Invite, SendGift }
}
