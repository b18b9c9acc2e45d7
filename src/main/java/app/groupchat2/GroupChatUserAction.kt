/*
 * Describes a tap on a group member row, carrying the tapped user and a selection flag that each
 * subclass forwards to the shared base properties.
 */
package app.groupchat2

import com.privolor.waveradio.dto.UserDto

sealed class GroupChatUserAction(
    val user: UserDto,
    val hasSelected: Boolean
) {

    /**
     * Avatar taps never carry a selection, so the flag is always false.
     */
    data class WithAvatar(val _userDto: UserDto) : GroupChatUserAction(_userDto, false)
    data class WithRemove(val _userDto: UserDto, val _hasSelected: Boolean) :
        GroupChatUserAction(_userDto, _hasSelected)

    data class WithSelect(val _userDto: UserDto, val _hasSelected: Boolean) :
        GroupChatUserAction(_userDto, _hasSelected)

}
