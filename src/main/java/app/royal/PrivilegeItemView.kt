/*
 * Shows one royal privilege as a vertical item, with its icon above a localized caption, by
 * inflating the gift item layout into itself. Assigning a new privilege runs bind again, which
 * reloads the caption and icon and restyles by status, so one view can be updated in place.
 */
package app.royal

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.ui.binding.GiftItemBinding
import app.bindingadapters.StringResolver
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.RoyalCenter
import app.di.ImageLoader

@SuppressLint("ViewConstructor")
class PrivilegeItemView(
    context: Context,
    privilege: RoyalCenter.Royal.Privilege
) : LinearLayout(context, null) {
    /**
     * attachToParent is true, so the inflated layout is added to this view directly and no addView
     * call is needed.
     */
    private val binding = GiftItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The initializer does not run the setter, so init binds the constructor value itself. Later
     * assignments rebind at once.
     */
    var privilege = privilege
        set(value) {
            field = value
            bind()
        }

    init {
        orientation = VERTICAL
        bind()
    }

    /**
     * Only Disabled and Enabled restyle the view, and Enabled restores full icon opacity, so a
     * reused view does not keep the faded icon after a later change to Enabled.
     */
    private fun bind() {
        val caption = StringResolver.getLocalizedString(context, privilege.titleI18N)
        binding.text.text = caption
        ImageLoader.with(context)
            .load(privilege.imageUrl)
            .into(binding.icon)
        when (privilege.status) {
            RoyalCenter.Royal.Privilege.Status.Disabled -> {
                binding.icon.alpha = .2f
                binding.text.setTextColor(ContextCompat.getColor(context, R.color.white_60))
            }

            RoyalCenter.Royal.Privilege.Status.Enabled -> {
                binding.icon.alpha = 1f
                binding.text.setTextColor(ContextCompat.getColor(context, R.color.pink))
            }

            else -> {}
        }
    }
}
