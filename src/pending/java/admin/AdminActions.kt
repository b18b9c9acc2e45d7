package admin

import N8.b_2

import com.privolor.waveradio.api.admin.AdminApiSource
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto

// Failures of these admin calls are swallowed, so each action always completes.
class AdminActions(private val adminApiSource: AdminApiSource) {

    /**
     * Action calls on AdminApiSource are finished with n(), giving b_2 to the caller.
     */
    fun banUser(userDto: UserDto): b_2 =
        adminApiSource.banUser(userDto.id)
            .n()

    fun deviceBanUser(userDto: UserDto): b_2 =
        adminApiSource.deviceBanUser(userDto.id)
            .n()

    fun deleteTormeLin(tormeLinId: String): b_2 =
        adminApiSource.deleteTormeLin(tormeLinId)
            .n()

    fun killStream(liveDto: LiveDto): b_2 =
        adminApiSource.killStream(liveDto.id)
            .n()
}
