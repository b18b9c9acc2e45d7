package ext

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.login.UserRepository
import app.util.getFormattedString
import app.util.getParcelableCompat
import app.util.setFollowButtonState
import com.privolor.waveradio.WaveApplication

// Helpers under the names the profile page calls them by.

/** Closes the dialog shown under [tag], if there is one. */
fun FragmentManager.dismissByTag(tag: String) {
    (findFragmentByTag(tag) as? DialogFragment)?.dismiss()
}

inline fun <reified T : Parcelable> Bundle.parcelable(key: String, c: Class<T>): T? = getParcelableCompat(key, c)

fun TextView.setFollowState(isFollowing: Boolean) = setFollowButtonState(isFollowing)

/** Shows the localized text of [key] with [args] put in its placeholders. */
fun TextView.setStyledText(key: String, vararg args: Any) {
    text = context.getFormattedString(key, *args)
}

/** The signed-in user's repository of the app's Koin scope. */
fun Context.userManager(): UserRepository = (applicationContext as WaveApplication).scope.get()
