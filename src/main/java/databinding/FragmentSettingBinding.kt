/*
 * Wraps an inflated fragment_setting layout, whose root must be a LinearLayout, and resolves its
 * toolbar, settings list and version text on construction. Both inflate overloads end in bind, so
 * every path shares one cast and one set of lookups.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the fragment_setting layout. */
class FragmentSettingBinding(private val rootView: LinearLayout) : ViewBinding {
    /**
     * requireViewById throws IllegalArgumentException when an id is absent, so a layout mismatch
     * fails here rather than later.
     */
    val toolbar: Toolbar = rootView.requireViewById(R.id.toolbar)
    val settingsRecyclerView: RecyclerView = rootView.requireViewById(R.id.settings_recycler_view)
    val version: TextView = rootView.requireViewById(R.id.version)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentSettingBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSettingBinding {
            val root = inflater.inflate(R.layout.fragment_setting, parent, false)
            // With a null parent this call is skipped, so attachToParent true with no parent
            // yields a detached view rather than an error.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentSettingBinding = FragmentSettingBinding(view as LinearLayout)
    }
}
