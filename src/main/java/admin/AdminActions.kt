package admin

import io.reactivex.Completable

import com.privolor.waveradio.api.admin.AdminApiSource
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto

// Each action completes once the server call succeeds, and fails with its error otherwise.
class AdminActions(private val adminApiSource: AdminApiSource) {

    /**
     * Action calls on AdminApiSource, given to the caller as Completable; a failed call reaches the caller as an error.
     */
    fun banUser(userDto: UserDto): Completable =
        adminApiSource.banUser(userDto.id)

    fun deviceBanUser(userDto: UserDto): Completable =
        adminApiSource.deviceBanUser(userDto.id)

    fun deleteTormeLin(tormeLinId: String): Completable =
        adminApiSource.deleteTormeLin(tormeLinId)

    fun killStream(liveDto: LiveDto): Completable =
        adminApiSource.killStream(liveDto.id)
}
