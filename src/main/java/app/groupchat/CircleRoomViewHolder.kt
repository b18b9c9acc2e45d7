/*
 * Binds one circle room row: the name, the creator line, a preview of the last message, the
 * message count, the avatar, the relative creation time and, on the My tab, an unread badge. Click
 * listeners are set once per holder and report whichever room was bound last.
 */
package app.groupchat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.bindingadapters.StringResolver
import app.bindingadapters.setDebouncedClickListener
import app.util.DateFormatter
import app.util.TextViewStyles
import app.util.formatCount
import app.util.loadAvatar
import com.privolor.waveradio.R
import com.privolor.waveradio.api.message.circle.CircleTab
import com.privolor.waveradio.dto.message.circle.CircleRoomDto

class CircleRoomViewHolder(
    itemView: View,
    onClicked: (CircleRoomDto) -> Unit,
    onLongClicked: ((CircleRoomDto) -> Unit)?
) : RecyclerView.ViewHolder(itemView), ItemHolder<CircleChatRoomItemModel> {

    /**
     * Set on every bind. The listeners read it when a tap happens, so the holder must be bound
     * before a click is handled.
     */
    private lateinit var roomDto: CircleRoomDto

    private val titleView = itemView.findViewById<TextView>(R.id.wave_label)

    private val tvName = itemView.findViewById<TextView>(R.id.wave_sublabel)

    private val lastMessageView = itemView.findViewById<TextView>(R.id.wave_last_message)

    private val totalCountView = itemView.findViewById<TextView>(R.id.tvTotalCount)

    private val avatarImageView = itemView.findViewById<ImageView>(R.id.ivAvatarThumb)

    private val timeView = itemView.findViewById<TextView>(R.id.circle_time)

    private val unreadTv = itemView.findViewById<TextView>(R.id.wave_count)

    /**
     * Registered once per holder rather than per bind. Reading roomDto at click time keeps
     * recycled rows pointing at their current room. Returning true marks the long press as
     * handled.
     */
    init {
        itemView.setDebouncedClickListener { onClicked(roomDto) }
        itemView.setOnLongClickListener {
            onLongClicked?.invoke(roomDto)
            true
        }
    }

    override fun bindItem(item: CircleChatRoomItemModel) {
        val dto = item.roomDto
        roomDto = dto

        titleView.text = dto.name

        TextViewStyles.setFormattedText(tvName, "circle_creatorname", dto.creator?.name ?: "")

        // Type 0 shows the raw content and type 2 treats the content as a string key. Types 3, 4
        // and 5 use the i18n data. A null message or any other type shows an empty string.
        lastMessageView.text = when (dto.lastMessage?.type) {

            0 -> {
                dto.lastMessage.content
            }

            2 -> {
                StringResolver.getLocalizedString(itemView.context, dto.lastMessage.content)
            }

            3 -> {

                val i18n = dto.lastMessage.i18NDto

                val params = i18n?.params

                // Without i18n params, the content is resolved as a localized template and
                // formatted with the room name as its argument.
                if (i18n == null || params.isNullOrEmpty()) {

                    StringResolver.getLocalizedString(itemView.context, dto.lastMessage.content)
                        .format(dto.name)

                } else {

                    i18n.getColoredSpannableString(itemView.context)
                }
            }

            // If the message carries no i18n data, the text becomes null.
            4, 5 -> {
                dto.lastMessage.i18NDto?.getColoredSpannableString(itemView.context)
            }

            else -> ""
        }


        totalCountView.text = formatCount(dto.messageTotalCount)

        avatarImageView.loadAvatar(dto.avatarUrl)

        // A null creation time gives an empty label.
        timeView.text = dto.createdAt?.let { DateFormatter.formatRelativeTime(it, itemView.context) }.orEmpty()

        // Update unread count
        if (item.circleCategory == CircleTab.My) {
            // A count of zero or less hides the badge but keeps its space. Tabs other than My do
            // not change the badge.
            unreadTv.visibility = if (dto.unreadCount <= 0) View.INVISIBLE else View.VISIBLE
            // For example, 5 shows "5", 98 shows "98", and 99 or more shows "99+".
            unreadTv.text = dto.unreadCount.takeIf { it < 99 }?.toString() ?: "99+"
        }
    }

}
