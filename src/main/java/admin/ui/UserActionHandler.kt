/*
 * Handles an admin menu choice for one user. Copy options put the user's id or name on the
 * clipboard and toast a formatted confirmation. Ban options delegate to the fragment's
 * chatStateStore and show the toast it returns.
 */
package admin.ui

import android.content.ClipData
import app.report.MenuOption
import app.util.getFormattedString
import com.privolor.waveradio.dto.UserDto
import toast.ToastEvent

internal class UserActionHandler(
    private val userDto: UserDto,
    private val fragment: ProfileFragment
) : (MenuOption) -> Unit {
    override fun invoke(action: MenuOption) {
        when (action) {
            MenuOption.CopyUserId -> {
                // The clip label is null; only the id text matters for pasting.
                val clip = ClipData.newPlainText(null, userDto.id)
                fragment.clipboardManager.setPrimaryClip(clip)
                fragment.showToast(ToastEvent.ActionType.ToastMessage(getFormattedString(fragment.requireContext(), "admin_copied_userid", userDto.id)))
            }
            MenuOption.CopyUserName -> {
                val clip: ClipData = ClipData.newPlainText(null, userDto.name)
                fragment.clipboardManager.setPrimaryClip(clip)
                fragment.showToast(ToastEvent.ActionType.ToastMessage(getFormattedString(fragment.requireContext(), "admin_copied_username",userDto.name)))
            }
            MenuOption.BanUser -> {
                // banUser returns the toast event to show, so the store decides the message.
                fragment.showToast(fragment.chatStateStore.banUser(userDto = userDto))
            }
            MenuOption.DeviceBanUser -> {
                fragment.showToast(fragment.chatStateStore.deviceBanUser(userDto))
            }
            MenuOption.SimulateCrash -> {
                // error throws IllegalStateException on purpose, crashing the app from this menu.
                error("simulateCrash from wave admin")
            }
            else -> {}
        }
    }
}
