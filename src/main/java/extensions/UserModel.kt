package extensions

import androidx.fragment.app.Fragment
import app.login.UserRepository
import app.util.getUserModel
import com.privolor.waveradio.dto.UserDto

/** The signed-in user's model, as the fragment's screens read it. */
val Fragment.userModel: UserRepository? get() = getUserModel()

fun UserRepository.getCurrentUser(): UserDto? = currentUser
