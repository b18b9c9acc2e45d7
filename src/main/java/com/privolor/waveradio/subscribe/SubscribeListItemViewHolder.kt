/*
 * Binds one subscription user row into one of two layouts, chosen by the direction type given at
 * construction. SubscribedBy rows use the subscribed layout with an optional follow button, and
 * Subscribing rows use the subscribing layout with platform and merchandise tags. Click listeners
 * are installed once in init and read the user stored by the latest bindItem, so a click reports
 * whichever user is bound at that moment. SubscribeItem matches rows by user id, and when only the
 * follow state changes it yields a payload that calls bindFollow to refresh just the button.
 */
package com.privolor.waveradio.subscribe

import app.adapter.items.ItemDiffer
import app.adapter.items.ItemHolder
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.bindingadapters.DiffItem
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.subscription.SubscriptionDirectionType
import com.privolor.waveradio.dto.subscription.SubscriptionUser
import app.ui.binding.SubscribedItemBinding
import app.ui.binding.SubscribingItemBinding
import billing.Platform
import org.koin.core.component.KoinComponent
import app.util.loadCircleImage
import app.util.setFormattedText
import app.util.setLocalizedText

class SubscribeListItemViewHolder(
    itemView: View,
    private val type: SubscriptionDirectionType,
    onItemClick: ((SubscribeListAction) -> Unit)?
) : RecyclerView.ViewHolder(itemView),
    ItemHolder<SubscribeListItemViewHolder.SubscribeItem>,
    KoinComponent {

  /**
   * Reassigned on every bindItem, and the click lambdas read it only when clicked; a click before
   * the first bind would throw UninitializedPropertyAccessException.
   */
  private lateinit var _user: SubscriptionUser

  init {
    // With a null callback the row gets no click listeners at all.
    if (onItemClick != null) {
      if (type == SubscriptionDirectionType.SubscribedBy) {
        // The follow button exists only in the subscribed layout, so it is wired only for
        // SubscribedBy rows.
        SubscribedItemBinding.bind(itemView).tvFollow.setOnClickListener {
          onItemClick(SubscribeListAction.Follow(_user.id))
        }
      }
      itemView.setOnClickListener {
        onItemClick(SubscribeListAction.Item(type, _user))
      }
    }
  }

  /**
   * Direction types other than the two handled reach the empty else branch and leave the row as it
   * was.
   */
  override fun bindItem(item: SubscribeItem) {
    _user = item.user
    when (type) {
      SubscriptionDirectionType.SubscribedBy -> {
        val binding = SubscribedItemBinding.bind(itemView)
        binding.tvName.text = item.user.name
        binding.tvDays
            .setFormattedText(
                "dj_subscription_guardian_subtitle",
                item.user.subscribingDays.toString()
            )
        binding.ivAvatar.loadCircleImage(item.user.avatarUrl)
        // Visibility is reset on each bind because holders are reused; when showFollow is false,
        // for example on the signed-in user's own row, the button stays hidden and unbound.
        binding.tvFollow.isVisible = item.showFollow
        if (item.showFollow) {
          bindFollow(item)
        }
      }
      SubscriptionDirectionType.Subscribing -> {
        val binding = SubscribingItemBinding.bind(itemView)
        binding.tvName.text = item.user.name
        binding.tvDays
            .setFormattedText(
                "dj_subscription_guardian_subtitle",
                item.user.subscribingDays.toString()
            )
        binding.ivAvatar.loadCircleImage(item.user.avatarUrl)
        // The tag shows the enum name of the platform on a platform-specific background
        val platformPair = item.user.platform.name to when (item.user.platform) {
          Platform.Android -> R.drawable.bg_tag_android
          Platform.iOS -> R.drawable.bg_tag_ios
        }
        binding.tvPlatform.text = platformPair.first
        binding.tvPlatform.setBackgroundResource(platformPair.second)
        binding.tvMerchandiseId.setFormattedText(
            "dj_subscription_guardian_list_number",
            item.user.merchandiseId
        )
        binding.tvMerchandiseId.setBackgroundResource(R.drawable.bg_tag_share)
      }
      else -> {}
    }
  }

  fun bindFollow(item: SubscribeItem) {
    // Guards payload calls so that rows of another direction never bind the subscribed layout.
    if (type != SubscriptionDirectionType.SubscribedBy) return
    val binding = SubscribedItemBinding.bind(itemView)
    val button = binding.tvFollow
    // Only Following counts as followed; any other state shows "btn_follow" enabled, while
    // Following shows selected and disabled, so the button cannot be used to unfollow.
    val isFollowing = item.user.followState == UserDto.FollowState.Following
    button.setLocalizedText(if (isFollowing) "btn_following" else "btn_follow")
    button.isSelected = isFollowing
    button.isEnabled = isFollowing.not()
  }

  data class SubscribeItem(val user: SubscriptionUser, val showFollow: Boolean) :
      DiffItem<SubscribeItem> {
    /**
     * Identity is the user id alone, so the same user with changed fields counts as the same row.
     */
    override fun isSameItem(item: SubscribeItem) = user.id == item.user.id
    /**
     * Only a follow-state change produces a payload; any other change returns null and gets no
     * partial update.
     */
    override fun getChangePayload(item: SubscribeItem) =
        if (user.followState != item.user.followState) DiffType.FollowState else null

    enum class DiffType(
        override val diffFunction: (SubscribeListItemViewHolder, SubscribeItem) -> Unit
    ) : ItemDiffer<SubscribeItem, SubscribeListItemViewHolder> {
      /**
       * The payload runs bindFollow with the reused holder and the new item.
       */
      FollowState(SubscribeListItemViewHolder::bindFollow)
    }
  }

  sealed class SubscribeListAction {
    data class Item(
        val type: SubscriptionDirectionType,
        val data: SubscriptionUser
    ) : SubscribeListAction()
    /**
     * Carries only the id, which the view model passes to followUser.
     */
    data class Follow(val id: String) : SubscribeListAction()
  }
}
