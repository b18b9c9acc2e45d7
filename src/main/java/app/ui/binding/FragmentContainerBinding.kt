package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout fragment_container: one container (R.id.fragment_container) a screen puts its fragment in. */
class FragmentContainerBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentContainerBinding =
            FragmentContainerBinding(inflater.inflate(R.layout.fragment_container, null, false))
    }
}
