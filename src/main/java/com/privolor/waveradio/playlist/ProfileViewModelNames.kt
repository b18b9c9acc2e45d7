package com.privolor.waveradio.playlist

import app.profile.ProfileViewModel
import com.privolor.waveradio.dto.UserDto

// The profile view model under the names the profile page gives its members.
internal fun ProfileViewModel.styleLabel(labelId: String) = getStyleLabel(labelId)

internal fun ProfileViewModel.levelBadge(level: Int) = getBadgeByLevel(level)

internal fun ProfileViewModel.tormeLinAvailable() = getFollowState()

internal fun ProfileViewModel.setUser(user: UserDto) = updateUser(user)

internal fun ProfileViewModel.gender() = gender

internal fun ProfileViewModel.followStateChanges() = followResult
