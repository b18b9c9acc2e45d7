package com.privolor.waveradio.playlist

import app.profile.ProfileContract
import com.privolor.waveradio.dto.UserDto
import io.reactivex.android.schedulers.AndroidSchedulers

// The profile view models under the names the profile page gives its members.
internal fun ProfileContract.styleLabel(labelId: String) = getStyleLabel(labelId)

internal fun ProfileContract.levelBadge(level: Int) = getBadgeByLevel(level)

internal fun ProfileContract.tormeLinAvailable() = getFollowState()

// The page's user as it opens: its follow state is fetched afresh (updateUser is the block: PlayListViewModel sends it
// through meRepository.loadUser).
internal fun ProfileContract.setUser(user: UserDto) = updateUserInfo(user)

internal fun ProfileContract.gender() = gender

// The follow states reach the page's views on the main thread, whichever thread the follow call ended on.
internal fun ProfileContract.followStateChanges() = followResult?.observeOn(AndroidSchedulers.mainThread())
