package app.ext

import android.content.Context
import androidx.fragment.app.Fragment
import app.login.UserRepository
import app.util.getLocalizedString
import app.util.getUserModel
import com.privolor.waveradio.dto.UserDto
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun Context.localizedString(key: String): String = getLocalizedString(key)

/** A duration (a Date from the epoch) as h:mm:ss. */
fun Date.formatTime(context: Context): String =
    SimpleDateFormat("H:mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(this)

/** The signed-in user as the live rooms see them, and the profiles other screens ask a room to open. */
class UserSession(private val users: UserRepository) {
    fun currentUser(): UserDto? = users.currentUserOrRefresh()
    fun profileRequests(): Observable<UserDto> = profileRequests

    companion object {
        val profileRequests: PublishSubject<UserDto> = PublishSubject.create()
    }
}

fun Fragment.userSession() = UserSession(getUserModel())
