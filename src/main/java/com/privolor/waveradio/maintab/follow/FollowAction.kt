/*
 * Actions a follow row reports for one user: unfollow, follow, or open their profile.
 */
package com.privolor.waveradio.maintab.follow

import com.privolor.waveradio.dto.UserDto

sealed class FollowAction {
    data class UnFollow(val user: UserDto): FollowAction()
    data class Follow(val user: UserDto): FollowAction()
    data class ShowProfile(val user: UserDto): FollowAction()
}
