/*
 * Shows up to three avatars for a list of users, a "+N" counter for users beyond those shown, and
 * a localized subtitle. bindUsers is the only entry point. It stores the list and total, then
 * loads each avatar URL through ImageLoader at 24 dp with a center crop and a circular border. It
 * recomputes the counter and subtitle on every call.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.bindingadapters.CircleBorderTransform
import app.di.ImageLoader
import app.display.DisplayUtil
import app.ui.binding.SpaceRowBinding
import app.util.getFormattedString
import app.util.getLocalizedString
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.gift.UserInfo
import kotlin.math.min

class MultiAvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object

    private val binding = SpaceRowBinding.inflate(
        LayoutInflater.from(context),
        this
    )
    /**
     * Slot i shows users[i], so only the first three users in the list can appear.
     */
    private val avatarViews = listOf(binding.iconOne, binding.iconTwo, binding.iconThree)
    private var users: List<UserInfo> = emptyList()
    private var totalCount: Int = 0
    private val avatarSize: Int = DisplayUtil.dpToPx(24)

    fun bindUsers(infoList: List<UserInfo>, totalUsers: Int) {
        users = infoList
        totalCount = totalUsers
        // An empty list clears the drawables but leaves each slot's visibility as it was, so slots
        // hidden by an earlier call stay hidden.
        if (infoList.isEmpty()) {
            avatarViews.forEach {
                it.setImageDrawable(null)
            }
        } else {
            avatarViews.onEachIndexed { index, view ->
                val user = users.getOrNull(index)?.avatarUrl
                // A slot is hidden when there is no user at that index or the user's avatarUrl is
                // null.
                view.isVisible = user != null
                user?.let {
                    ImageLoader
                        .with(context)
                        .load(it)
                        .override(avatarSize, avatarSize)
                        .transform(
                            CenterCrop(),
                            CircleBorderTransform(context, R.color.colorTextPrimary, 1f)
                        )
                        .placeholder(R.drawable.avatar_placeholder_nocircle)
                        .error(R.drawable.avatar_placeholder_nocircle)
                        .into(view)
                }
            }
        }

        // With totalCount 10 and 5 users, this is 10 - min(5, 3) = 7, shown as "+7". With
        // totalCount 200 it is 197, capped to "+99".
        val countDifference = totalCount - min(users.size, avatarViews.size)
        // The test uses totalCount, not the list size. So totalCount 4 with only 2 users gives 4 -
        // 2 = 2 and shows "+2".
        if (totalCount > 3) {
            binding.title.also { textView ->
                textView.text = "+" + min(countDifference, 99)
                textView.visibility = View.VISIBLE
            }
        } else {
            binding.title.also { textView ->
                textView.visibility = View.GONE
            }
        }
        // When totalCount is 1, infoList must be non-empty, because users.first() throws
        // NoSuchElementException on an empty list.
        binding.subtitle.text = when (totalCount) {
            0 -> ""
            1 -> getFormattedString(
                context,
                "decocenter_present_fromwhom",
                users.first().name
            )
            else -> getLocalizedString(context, "decocenter_present_frompeople")
        }
    }
}
