/*
 * Shows one bullet message as an avatar, a name and a text over a gradient-bordered background,
 * with an extra badge for all-room messages. The view inflates GradientBorderBinding into itself
 * and reaches the binding's views through the private aliases at the end, so the code reads by
 * role. bind must run after the view has layout params, because the all-room branch reads and
 * edits them.
 */
package bullet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.display.DisplayUtil
import logging.Logger
import app.ui.binding.GradientBorderBinding
import app.util.loadCircleImage
import app.util.setLocalizedText
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.Message

class BulletMessageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = GradientBorderBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Corner radii are set once here, in dp; bind changes only colours, texts, visibility and
        // layout.
        binding.gradientBackgroundView.setRadiusDP(17)
        binding.allRoomBadgeGradientBackgroundView.setRadiusDP(10)
    }

    fun bind(message: Message.BulletMessage) {
        binding.avatarImageView.loadCircleImage(message.user.avatarUrl())
        binding.nameTextView.text = message.user.name
        binding.messageTextView.text = message.msg
        // allRoom controls the badge's visibility, the 46dp height, the extra margins and whether
        // the badge gets colours.
        val allRoom =
                message.bulletType == Message.BulletMessage.Type.AllRoom
        binding.allRoomBadgeViewGroup.visibility = if (allRoom) View.VISIBLE else View.GONE

        if(allRoom){
            val layoutParams = layoutParams
            layoutParams.height = DisplayUtil.dpToPx(46)
            setLayoutParams(layoutParams);
            binding.tvAllRoomBadge.setLocalizedText("bulletmessage_tag_allrooms")

            listOf(
                    binding.nameTextView,
                    binding.messageTextView,
                    binding.gradientBackgroundView,
            ).forEach {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    // The top margin is 12dp for the view with id profile_name_txt and 6dp
                    // otherwise, and the right margin is 10dp only for id avatar_border. Assigning
                    // the params back makes the view use the edited margins.
                    setMargins(
                        0,
                        DisplayUtil.dpToPx(if (it.id == R.id.profile_name_txt) 12 else 6),
                        DisplayUtil.dpToPx(if (it.id == R.id.avatar_border) 10 else 0),
                        0
                    )
                }?.let { params ->
                    it.layoutParams = params
                }
            }
        }

        // A null background or border list becomes an empty list, and any exception from setColors
        // is logged rather than thrown, so bind still returns normally.
        try {
            binding.gradientBackgroundView.setColors(
                message.background ?: listOf(),
                message.border ?: listOf())
            if (allRoom)
                // The badge gets the full background list as its first argument and only the first
                // background colour as its second, the slot where the main background gets its
                // border list; an empty list gives no colour there.
                binding.allRoomBadgeGradientBackgroundView.setColors(
                    message.background ?: listOf(),
                    message.background?.let { list -> if (list.isNotEmpty()) listOf(list.first()) else listOf() } ?: listOf()
                )
        } catch (e: Exception) {
            Logger.d(Throwable("${GradientBorderBinding::class.java.simpleName}: setGradientColor error: ${e.localizedMessage}"))
        }
    }
}

// The binding's views by the names this view knows them by.
private val GradientBorderBinding.gradientBackgroundView get() = borderView
private val GradientBorderBinding.allRoomBadgeGradientBackgroundView get() = avatarBorderView
private val GradientBorderBinding.avatarImageView get() = imageView
private val GradientBorderBinding.nameTextView get() = nameText
private val GradientBorderBinding.messageTextView get() = contentText
private val GradientBorderBinding.allRoomBadgeViewGroup get() = group
private val GradientBorderBinding.tvAllRoomBadge get() = timeText
