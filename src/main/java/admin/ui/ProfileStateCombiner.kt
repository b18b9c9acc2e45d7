/*
 * Zip function that pairs the current user with the live user's inner user as UserData.
 */
package admin.ui

import com.privolor.waveradio.dto.LiveUserDto
import com.privolor.waveradio.dto.UserDto

object ProfileStateCombiner : (UserDto, LiveUserDto) -> UserData {
    override fun invoke(me: UserDto, liveUser: LiveUserDto): UserData {
        return UserData(me, liveUser.user)
    }
}
