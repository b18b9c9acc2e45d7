/*
 * Bundles two private UserDto lists; as a data class, both lists drive equality.
 */
package app.login

import com.privolor.waveradio.dto.UserDto

data class BlockState(
    private val myBlackList: List<UserDto>,
    private val blockingMe: List<UserDto>)
