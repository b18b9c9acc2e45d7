/*
 * Defines the rows of the streamer's message list and one binder per row kind. Every row has a
 * string key, and isSameItem matches two rows only by that key, so a list differ treats equal keys
 * as one row. Each binder names its row class and the shared one-line layout. The base binder's
 * holder looks up the text view on every bind and hands it to bind. Most binders set both the text
 * and a click listener on each bind, so a recycled row gets the new item's listener.
 */
package com.privolor.waveradio.live.view.message

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import app.bindingadapters.DiffItem
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.Config
import com.privolor.waveradio.dto.pubnub.LiveComment

/** One row of the streamer's message list; each kind has its own binder. */
sealed class LiveMessage : DiffItem<LiveMessage> {
    enum class Type { Comment, Gift, Join, Follow, Share, Pet }

    abstract val key: String
    /**
     * Rows match by key alone; fields other than the key are not compared here.
     */
    override fun isSameItem(item: LiveMessage) = item.key == key

    data class Notice(override val key: String, val messageKey: String) : LiveMessage()
    data class Text(override val key: String, val text: String) : LiveMessage()
    data class Comment(val comment: LiveComment) : LiveMessage() {
        /**
         * Built from the author id and the creation time in milliseconds, e.g. user "u42" at 1000
         * ms gives "u42:1000"; two comments by one user in the same millisecond share a key.
         */
        override val key get() = "${comment.userDto.id}:${comment.createdAt.time}"
    }
    data class Gift(override val key: String, val user: UserDto, val text: String) : LiveMessage()
    data class Join(override val key: String, val user: UserDto) : LiveMessage()
    data class Follow(override val key: String, val user: UserDto) : LiveMessage()
    data class Share(override val key: String, val user: UserDto) : LiveMessage()
    data class Pet(override val key: String, val text: String) : LiveMessage()
}

/** Binds one kind of message into the one-line message row. */
abstract class LiveMessageBinder<T : LiveMessage>(private val type: Class<T>) : ItemBuilder<T> {
    abstract fun bind(view: TextView, item: T)

    override fun getItemType(): Class<T> = type
    override fun getLayoutId() = R.layout.item_live_message
    /**
     * The holder keeps no view reference, so the text view is found by id each time an item is
     * bound.
     */
    override fun createViewHolder(itemView: View): ItemHolder<T> = object : RecyclerView.ViewHolder(itemView), ItemHolder<T> {
        override fun bindItem(item: T) = bind(itemView.findViewById(R.id.message_text), item)
    }
}

class NoticeItemBinder : LiveMessageBinder<LiveMessage.Notice>(LiveMessage.Notice::class.java) {
    /**
     * The notice stores a string key, which is resolved to localized text at bind time.
     */
    override fun bind(view: TextView, item: LiveMessage.Notice) { view.text = view.context.getLocalizedString(item.messageKey) }
}

class TextItemBinder(private val isVideoMode: Boolean) : LiveMessageBinder<LiveMessage.Text>(LiveMessage.Text::class.java) {
    override fun bind(view: TextView, item: LiveMessage.Text) { view.text = item.text }
}

class GiftItemBinder(private val onUserClick: (String) -> Unit) : LiveMessageBinder<LiveMessage.Gift>(LiveMessage.Gift::class.java) {
    override fun bind(view: TextView, item: LiveMessage.Gift) {
        // Name and text are joined by a space, e.g. name "Ann" and text "sent a gift" gives "Ann
        // sent a gift".
        view.text = "${item.user.name} ${item.text}"
        view.setOnClickListener { onUserClick(item.user.id) }
    }
}

class JoinItemBinder(
    private val isVideoMode: Boolean,
    private val onPetClick: () -> Unit,
    private val onUserClick: (String) -> Unit,
) : LiveMessageBinder<LiveMessage.Join>(LiveMessage.Join::class.java) {
    override fun bind(view: TextView, item: LiveMessage.Join) {
        view.text = item.user.name
        view.setOnClickListener { onUserClick(item.user.id) }
    }
}

class CommentItemBinder(
    private val config: Config,
    private val isVideoMode: Boolean,
    private val onUserClick: (String) -> Unit,
    private val onMessageTypeClick: (LiveMessage.Type) -> Unit,
    private val onChatClick: () -> Unit,
    private val onControlClick: () -> Unit,
    private val onError: (Throwable) -> Unit,
) : LiveMessageBinder<LiveMessage.Comment>(LiveMessage.Comment::class.java) {
    override fun bind(view: TextView, item: LiveMessage.Comment) {
        // Shown as name, colon, message, e.g. "Ann: hi"; a tap reports the author's id.
        view.text = "${item.comment.userDto.name}: ${item.comment.message}"
        view.setOnClickListener { onUserClick(item.comment.userDto.id) }
    }
}

class FollowItemBinder(private val onFollowClick: () -> Unit) : LiveMessageBinder<LiveMessage.Follow>(LiveMessage.Follow::class.java) {
    override fun bind(view: TextView, item: LiveMessage.Follow) {
        view.text = item.user.name
        // Follow, share and pet rows pass no item data to their callbacks.
        view.setOnClickListener { onFollowClick() }
    }
}

class ShareItemBinder(private val onShareClick: () -> Unit) : LiveMessageBinder<LiveMessage.Share>(LiveMessage.Share::class.java) {
    override fun bind(view: TextView, item: LiveMessage.Share) {
        view.text = item.user.name
        view.setOnClickListener { onShareClick() }
    }
}

class PetItemBinder(private val onPetClick: () -> Unit) : LiveMessageBinder<LiveMessage.Pet>(LiveMessage.Pet::class.java) {
    override fun bind(view: TextView, item: LiveMessage.Pet) {
        view.text = item.text
        view.setOnClickListener { onPetClick() }
    }
}
