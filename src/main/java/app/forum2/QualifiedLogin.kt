package app.forum2

import androidx.fragment.app.Fragment
import com.privolor.waveradio.signin.SignInActivity
import com.privolor.waveradio.util.PreferenceStorage
import org.koin.android.ext.android.get

/** True when the user is signed in with a qualified account; otherwise sign-in is opened and false returned. */
internal fun Fragment.ensureQualifiedLogin(): Boolean {
    val qualified = get<PreferenceStorage>().hasQualifiedLogin()
    if (!qualified) SignInActivity.signIn(requireActivity()).subscribe({}, {})
    return qualified
}
