package ext

import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.di.ImageLoader
import app.login.UserRepository
import com.privolor.waveradio.WaveApplication

/** The signed-in user's session of the app hosting this fragment, while it is attached. */
fun Fragment.hostActivity(): UserRepository? = activity?.let { (it.application as WaveApplication).scope.get() }

fun ImageView.loadImage(uri: Uri?) {
    ImageLoader.with(this).load(uri).into(this)
}
