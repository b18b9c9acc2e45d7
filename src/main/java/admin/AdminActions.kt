package admin

import io.reactivex.Completable

import com.privolor.waveradio.api.admin.AdminApiSource
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto

// Failures of these admin calls are swallowed, so each action always completes.
class AdminActions(private val adminApiSource: AdminApiSource) {

    /**
     * Action calls on AdminApiSource are finished with onErrorComplete(), giving Completable to the caller.
     */
    fun banUser(userDto: UserDto): Completable =
        adminApiSource.banUser(userDto.id)
            .onErrorComplete()

    fun deviceBanUser(userDto: UserDto): Completable =
        adminApiSource.deviceBanUser(userDto.id)
            .onErrorComplete()

    fun deleteTormeLin(tormeLinId: String): Completable =
        adminApiSource.deleteTormeLin(tormeLinId)
            .onErrorComplete()

    fun killStream(liveDto: LiveDto): Completable =
        adminApiSource.killStream(liveDto.id)
            .onErrorComplete()
}
