package ext

import androidx.fragment.app.Fragment
import com.privolor.waveradio.WaveApplication

/** The app's Application, as seen from a fragment. */
fun Fragment.waveApp(): WaveApplication = requireActivity().application as WaveApplication
