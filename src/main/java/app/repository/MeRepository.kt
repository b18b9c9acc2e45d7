/*
 * Defines the signed-in user's account operations: loading and observing the user, the balance,
 * daily check-in, the live state and profile updates. Most updates return a Single with the
 * server's reply, while the refresh calls with no return value only start work. The default
 * methods forward to other members, so implementations provide just the abstract ones.
 */
package app.repository

import android.net.Uri
import app.login.StreamState
import com.privolor.waveradio.dto.Balance
import com.privolor.waveradio.dto.DailyCheckInDto
import com.privolor.waveradio.dto.PostDailyCheckInDto
import com.privolor.waveradio.dto.UpdateUserInfoDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.api.user.UpdateUserInfoBody
import io.reactivex.Observable
import io.reactivex.Single

/** The signed-in user: the account, its balance, check-in and live state, and the changes to it. */
interface MeRepository {
    val liveState: StreamState

    fun loadUser(userId: String)
    fun dailyCheckIn(): Single<PostDailyCheckInDto>
    fun fetchSignal(): Single<Unit>
    fun fetchMyUser(): Single<UserDto>
    fun refreshStreams()
    fun refreshUser()
    fun refreshBalance(): Observable<Balance>
    fun refreshCheckIn(): Observable<DailyCheckInDto>
    fun observeUser(): Observable<UserDto>
    /**
     * Nullable: callers have to handle having no current user.
     */
    fun currentUserOrRefresh(): UserDto?
    fun observeCheckInToday(): Observable<Boolean>
    fun isCurrentUser(user: UserDto?): Boolean
    fun clearSession()
    fun resetLiveState()
    fun requestBalanceRefresh()
    fun updateBirthDay(birthDay: String): Single<Unit>
    fun updateGender(gender: Int): Single<Int>
    fun updateInvisiblePreference(preference: UserDto.InvisiblePreference): Single<Unit>
    fun updateProfile(name: String, avatarUrl: Uri, @UserDto.Companion.Gender gender: Int, birthDay: String?): Single<UpdateUserInfoDto>
    fun updateMeetPreference(preference: UserDto.MeetPreference): Single<Unit>
    fun updateStyleLabel(labelId: String): Single<Unit>
    fun updateUserInfo(body: UpdateUserInfoBody): Single<UpdateUserInfoDto>
    fun updateVoiceIntro(url: String): Single<Unit>

    /**
     * Another name for observeUser; overriding observeUser changes both.
     */
    fun observeMe(): Observable<UserDto> = observeUser()

    /**
     * Another name for refreshBalance; overriding refreshBalance changes both.
     */
    fun observeBalance(): Observable<Balance> = refreshBalance()

    /**
     * Another name for refreshUser.
     */
    fun refresh() = refreshUser()
}
