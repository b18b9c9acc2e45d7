/*
 * Loads the current user's avatar into an ImageView under a root view and attaches a debounced
 * click action to it; both default methods look the view up by one id and skip silently if it is
 * absent.
 */
package app.accountlogin

import android.view.View
import android.widget.ImageView
import app.bindingadapters.setDebouncedClickListener
import app.login.UserRepository
import app.util.loadCircleImage
import com.privolor.waveradio.dto.UserDto
import logging.Logger

interface AvatarBinder {
    fun bindAvatar(root: View , userRepository: UserRepository?) {
        val user: UserDto? = userRepository?.currentUser()
        if (user != null) {
            // A default avatar is only logged, leaving the image unchanged.
            if (user.isDefaultAvatarUrl()) {
                Logger.log("avatarUrl path is empty")
            } else {
                root.findViewById<ImageView>(2131363020)?.let { it.loadCircleImage(user.avatarUrl()) }
            }
        }
    }

    fun bindAvatarClick(root: View, action: () -> Unit) {
        root.findViewById<ImageView>(2131363020)?.let {
            it.setDebouncedClickListener { action() }
        }
    }
}
