package webview

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.DialogResult
import app.di.ImageLoader
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.dto.config.WebViewConfig
import ext.openUri
import io.reactivex.Observable

/** A start-up pop-up of the config: its picture, which opens its page when tapped. */
class WebViewPopupDialogFragment : BaseDialogFragment() {

    companion object {
        fun show(config: WebViewConfig, fragmentManager: FragmentManager): Observable<DialogResult> =
            WebViewPopupDialogFragment().rxShow(fragmentManager, bundleOf("config" to config))
    }

    override fun getWidth(): Int = WindowManager.LayoutParams.WRAP_CONTENT
    override fun getHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT
    override val isFullScreen: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("DEPRECATION")
        val config = requireArguments().getParcelable<WebViewConfig>("config")!!
        return ImageView(requireContext()).apply {
            ImageLoader.with(this).load(config.imageUrl).into(this)
            setOnClickListener {
                result = DialogResult.Confirm
                openUri(Uri.parse(config.src), requireContext())
                dismiss()
            }
        }
    }
}
