/*
 * Holds the views of an inflated sign_in layout, each looked up once through findViewById and !!,
 * so the binding is built only if all thirteen ids are present. The constructor is private, so
 * inflate is the only way to create one; its parent and attach arguments default to none and
 * false.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout sign_in (the sign-in providers). */
class SignInBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The header and footer views are plain View, with no type-specific API exposed.
     */
    val immersiveHeaderView: View = rootView.findViewById(R.id.immersive_header_view)!!
    val immersiveFooterView: View = rootView.findViewById(R.id.immersive_footer_view)!!
    val ivLogo: ImageView = rootView.findViewById(R.id.iv_logo)!!
    val hintText: TextView = rootView.findViewById(R.id.hint_text)!!
    val layButton: LinearLayout = rootView.findViewById(R.id.lay_button)!!
    val btnLoginFacebook: Button = rootView.findViewById(R.id.btn_login_facebook)!!
    val btnFb: Button = rootView.findViewById(R.id.btn_fb)!!
    val btnLineAuth: Button = rootView.findViewById(R.id.btn_line_auth)!!
    val twitterButton: Button = rootView.findViewById(R.id.twitter_button)!!
    val btnPhone: Button = rootView.findViewById(R.id.btn_phone)!!
    val textTerms: TextView = rootView.findViewById(R.id.text_terms)!!
    val textProblemLink: TextView = rootView.findViewById(R.id.text_problem_link)!!
    val btnSwitch: Button = rootView.findViewById(R.id.btn_switch)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Passing the parent lets the root's layout attributes resolve, while attachToRoot false
         * keeps the result the inflated root. The attach then happens through addView, which needs
         * a non-null parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): SignInBinding =
            SignInBinding(inflater.inflate(R.layout.sign_in, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
