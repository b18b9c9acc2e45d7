/*
 * Shows one recommended user per grid row, with a checkbox, avatar and name. Items count as the
 * same row when their user ids match. When only the selection flag differs, the Selected change
 * type routes the update to bindSelected instead of a full bind. The view holder keeps the last
 * bound item so its click listener can report that item's id. The delegate builds holders that
 * share one analytics logger and one click callback.
 */
package com.privolor.waveradio.signin

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemDiffer
import app.adapter.items.ItemHolder
import app.analytics2.FirebaseEventLogger
import app.analytics2.FollowUserEventFrom
import app.analytics2.FollowUserImpressionEvents
import app.bindingadapters.DiffItem
import app.util.loadPlaceholderImage
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto

data class Item(val userDto: UserDto, val isSelected: Boolean) :
    DiffItem<Item> {

    override fun isSameItem(item: Item): Boolean {
        return item.userDto.id == userDto.id
    }

    /**
     * Only a change in isSelected produces a payload. Any other difference returns null, even when
     * the ids match.
     */
    override fun getChangePayload(item: Item): Any? = when {
        isSelected != item.isSelected -> ChangeType.Selected
        else -> null
    }

    enum class ChangeType(
        override val diffFunction: (UserItemViewHolder, Item) -> Unit
    ) : ItemDiffer<Item, UserItemViewHolder> {

        /**
         * bindSelected updates only the stored item and the checkbox. It skips the avatar load,
         * the name and the impression event that bindItem does.
         */
        Selected(UserItemViewHolder::bindSelected)
    }

    class UserItemViewHolder(
        itemView: View,
        private val waveFirebaseAnalytics: FirebaseEventLogger,
        onClick: (id: String) -> Unit
    ) :
        RecyclerView.ViewHolder(itemView), ItemHolder<Item> {

        /**
         * The click listener reads this field, so a click that reached the holder before any bind
         * would throw UninitializedPropertyAccessException.
         */
        lateinit var item: Item
        private val checkBox: ImageButton = itemView.findViewById(R.id.checkbox)
        private val avatarImageView: ImageView = itemView.findViewById(R.id.image)
        private val nameView: TextView = itemView.findViewById(R.id.name)

        init {
            // The id is read at click time, so it is always that of the most recently bound item.
            itemView.setOnClickListener { onClick(item.userDto.id) }
        }

        override fun bindItem(item: Item) {
            this.item = item

            checkBox.isSelected = item.isSelected
            avatarImageView.loadPlaceholderImage(item.userDto.avatarUrl())

            nameView.text = item.userDto.name

            // The impression fires on every full bind of a user who is not followed, so rebinding
            // the same row logs it again.
            if (!item.userDto.isFollowing()) {
                waveFirebaseAnalytics.logAnalyticEvent(
                    FollowUserImpressionEvents(
                        followUserEventFrom = FollowUserEventFrom.FromOnBoarding, userId = item.userDto.id
                    )
                )
            }
        }

        fun bindSelected(item: Item) {
            // Replacing the stored item keeps later clicks consistent with the newly shown
            // selection.
            this.item = item
            checkBox.isSelected = item.isSelected
        }
    }

    class UserItemDelegate(
        private val waveFirebaseAnalytics: FirebaseEventLogger,
        private val onClick: (id: String) -> Unit
    ) : ItemBuilder<Item> {

        override fun getItemType() = Item::class.java
        override fun getLayoutId(): Int = R.layout.sticky_streamer_item

        override fun createViewHolder(itemView: View): ItemHolder<Item> =
            UserItemViewHolder(itemView, waveFirebaseAnalytics, onClick)
    }
}
