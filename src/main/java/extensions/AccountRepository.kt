package extensions

import android.content.Context
import app.login.UserRepository
import com.privolor.waveradio.WaveApplication

/** The signed-in user's repository, from the application's scope. */
fun Context.accountRepository(): UserRepository? = (applicationContext as? WaveApplication)?.scope?.get()
