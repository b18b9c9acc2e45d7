/*
 * Binds one decoration entry to a recycled list row: title, description, sized icon, expiry
 * countdown, action button, gift button and sender avatars. bindItem does a full bind, while
 * rebind and the public updateActionButton refresh only the parts that change with status or time.
 * Every path stores the entry in item first, because the click listeners and updateDescription
 * read that field. When the countdown reaches zero its formatter pushes onto onEndSubject;
 * onAttached connects that stream to onItemExpired only while the countdown is visible, and
 * onDetached disposes the subscription.
 */
package deco.ui

import app.adapter.items.ItemHolder
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.bindingadapters.setDebouncedClickListener
import com.bumptech.glide.request.target.ViewTarget
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.DecoCenter
import com.privolor.waveradio.dto.DecoCenter.Tab.Item
import com.privolor.waveradio.maintab.deco.DecoItem
import com.privolor.waveradio.util.customview.CountdownView
import com.privolor.waveradio.util.customview.MultiAvatarView
import app.display.DisplayUtil
import app.di.ImageLoader
import io.reactivex.disposables.Disposable
import app.util.formatInt
import app.util.getFormattedString
import app.util.getLocalizedString
import app.util.setLocalizedText
import java.util.concurrent.TimeUnit

class DecoItemViewHolder(
    itemView: View,
    onItemClick: (DecoItem) -> Unit,
    onSendClick: (DecoItem) -> Unit,
    private val onItemExpired: () -> Unit,
) : RecyclerView.ViewHolder(itemView), ItemHolder<DecoItem> {
    private val actionButton: Button = itemView.findViewById(R.id.action_button)
    private val sendGiftButton: Button = itemView.findViewById(R.id.send_gift_button)
    private val expiredTextView: CountdownView = itemView.findViewById(R.id.expired_text_view)
    private val titleTextView: TextView = itemView.findViewById(R.id.title_text_view)
    private val descriptionTextView: TextView = itemView.findViewById(R.id.description_text_view)
    private val iconImageView: ImageView = itemView.findViewById(R.id.gift_icon_image_view)
    private val avatarView: MultiAvatarView = itemView.findViewById(R.id.avatars)
    private val container: ConstraintLayout = itemView.findViewById(R.id.container_layout)
    /**
     * Set by bindItem, rebind and updateActionButton; reading it before the first bind throws,
     * since it is lateinit.
     */
    private lateinit var item: DecoItem
    /**
     * Holds the onEndSubject subscription made in onAttached so that onDetached can dispose it.
     */
    private var disposable: Disposable? = null

    /**
     * The listeners read item when clicked, not when created, so a recycled row always reports the
     * entry it currently shows.
     */
    init {
        actionButton.setDebouncedClickListener { onItemClick(item) }
        sendGiftButton.setDebouncedClickListener { onSendClick(item) }
        expiredTextView.onAttachAutoCountDown = false
    }

    /**
     * Sizes the icon by decoration type, then loads the icon URL into it. Types not listed keep
     * whatever size the recycled view had before. The returned target is ignored by bindItem.
     */
    private fun loadIcon(item: DecoItem): ViewTarget<ImageView, Drawable> {
        val params = iconImageView.layoutParams as ConstraintLayout.LayoutParams
        when (item.type) {
            DecoCenter.Tab.Type.EnterAnimation -> {
                params.width = DisplayUtil.dpToPx(88)
                params.height = DisplayUtil.dpToPx(36)
            }

            DecoCenter.Tab.Type.Badge -> {
                params.width = DisplayUtil.dpToPx(48)
                params.height = DisplayUtil.dpToPx(48)
            }

            DecoCenter.Tab.Type.CommentFrame -> {
                params.width = DisplayUtil.dpToPx(72)
                params.height = DisplayUtil.dpToPx(42)
            }

            DecoCenter.Tab.Type.AvatarFrame -> {
                params.width = DisplayUtil.dpToPx(60)
                params.height = DisplayUtil.dpToPx(60)
            }

            else -> {}
        }
        // Assigning the params back makes the view apply the new size; changing the object alone
        // is not enough.
        iconImageView.layoutParams = params
        return ImageLoader.with(iconImageView.context)
            .load(item.item.iconUrl)
            .into(iconImageView)
    }

    /**
     * Picks one of four states. Not held or no expiry: the description shows and the countdown
     * hides. Epoch second 0: a permanent message with no countdown. Expiry after item.now: a live
     * countdown. Already past: the countdown hides. The last three states hide the description.
     */
    private fun updateExpiredState(item: DecoItem) {
        val gift = item.item
        if (!gift.isHold || gift.expiredTime == null) {
            updateDescription(true)
            expiredTextView.visibility = View.GONE
            return
        }
        updateDescription(false)
        if (gift.expiredTime.epochSecond == 0L) {
            expiredTextView.showMessage(
                getLocalizedString(itemView.context, "decocenter_whitelist_forever"),
                ContextCompat.getColor(itemView.context, R.color.orange_FFF2711E)
            )
            return
        }
        // Passes the expiry as absolute epoch milliseconds, not as a duration.
        if (gift.expiredTime.isAfter(item.now)) {
            startCountdown(gift.expiredTime.toEpochMilli())
            return
        }
        expiredTextView.visibility = View.GONE
    }

    /**
     * Rows with senders get 12 dp top and bottom margins, rows without get 6 dp. The cast requires
     * the container's parent to be a FrameLayout.
     */
    private fun updateSenderLayout(item: DecoItem) {
        avatarView.bindUsers(item.item.senders, item.item.totalSenderCount)
        val params = container.layoutParams as FrameLayout.LayoutParams
        val margin = if (item.item.senders.isNotEmpty()) 12 else 6
        params.bottomMargin = DisplayUtil.dpToPx(margin)
        params.topMargin = DisplayUtil.dpToPx(margin)
        container.layoutParams = params
    }

    /**
     * Pads to at least two digits: 5 gives "05", while 123 stays "123".
     */
    private fun padTwoDigits(time: Long): String {
        return String.format("%02d", time)
    }

    /**
     * The lambda receives the remaining milliseconds and returns the label text. Under one day it
     * builds hours, minutes and seconds by removing the whole larger units. For example, 3,723,000
     * ms gives hours 1, minutes 62 − 60 = 2 and seconds 3723 − 3720 = 3, shown as "01", "02",
     * "03".
     */
    private fun startCountdown(millis: Long) {
        expiredTextView.setMillisInFuture(millis, R.color.orange_FFF2711E, "") {
            if (it > 0) {
                val days = TimeUnit.MILLISECONDS.toDays(it)
                if (days >= 1) {
                    // For example, 90,000,000 ms (25 hours) gives days 1 and shows 2.
                    val lastDays = days + 1 // 多加1天備註上一天還剩下的時間
                    getFormattedString(
                        expiredTextView.context, "decocenter_time_content_days",
                        "$lastDays"
                    )
                } else {
                    getFormattedString(
                        expiredTextView.context,
                        "decocenter_time_content",
                        padTwoDigits(TimeUnit.MILLISECONDS.toHours(it)),
                        padTwoDigits(TimeUnit.MILLISECONDS.toMinutes(it) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(it))),
                        padTwoDigits(TimeUnit.MILLISECONDS.toSeconds(it) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(it)))
                    )
                }
            } else {
                // At zero or below the lambda signals the end stream, which reaches onItemExpired
                // through the subscription made in onAttached, and shows all zeros.
                expiredTextView.onEndSubject.onNext(Unit)
                "00:00:00"
            }
        }
    }

    /**
     * Each read of the getter builds a new lambda. The subscription is made only when the
     * countdown was visible at attach time, so permanent or hidden expiry states never report
     * expiry.
     */
    override val onAttached: () -> Unit
        get() = {
            if (expiredTextView.visibility == View.VISIBLE) {
                disposable = expiredTextView.onEndSubject.subscribe { onItemExpired() }
            }
        }
    override val onDetached: () -> Unit
        get() = {
            disposable?.dispose()
        }

    /**
     * Stores item before anything else, because updateExpiredState calls updateDescription, which
     * reads this.item rather than its argument.
     */
    override fun bindItem(item: DecoItem) {
        this.item = item
        titleTextView.text = getLocalizedString(itemView.context, item.item.nameI18NKey)
        updateExpiredState(item)
        loadIcon(item)
        updateActionButton(item)
        // The send button appears only for items priced above zero points. giftable then decides
        // whether it is enabled and which of the two styles it takes.
        sendGiftButton.visibility = if (item.item.action.point > 0) View.VISIBLE else View.GONE
        if (sendGiftButton.visibility == View.VISIBLE) {
            sendGiftButton.setLocalizedText("decocenter_present_title")
            if (item.item.giftable) {
                sendGiftButton.isEnabled = true
                sendGiftButton.setBackgroundResource(R.drawable.appearance_selector_shape_8dp_green_e5fdf4_bfe8b9)
                sendGiftButton.setTextColor(
                    ContextCompat.getColor(
                        sendGiftButton.context,
                        R.color.gray_495057
                    )
                )
            } else {
                sendGiftButton.isEnabled = false
                sendGiftButton.setBackgroundResource(R.drawable.appearance_selector_shape_8dp_gray_f8f9fa)
                sendGiftButton.setTextColor(
                    ContextCompat.getColor(
                        sendGiftButton.context,
                        R.color.gray_ced4da
                    )
                )
            }
        }
        updateSenderLayout(item)
    }

    /**
     * Sets the text even when hidden, so the view always matches the current item.
     */
    private fun updateDescription(show: Boolean) {
        descriptionTextView.visibility = if (show) View.VISIBLE else View.GONE
        descriptionTextView.text =
            getLocalizedString(descriptionTextView.context, item.item.descriptionI18NKey)
    }

    /**
     * Public so callers can refresh the status alone. It also updates item, so later clicks use
     * the new status. Each branch sets enabled state, colour, icon, text and background in full so
     * a recycled button keeps nothing from an earlier status; unlisted statuses leave the button
     * as it was.
     */
    fun updateActionButton(item: DecoItem) {
        val button = actionButton
        this.item = item
        when (item.item.status) {
            Item.Status.NotObtained -> {
                button.isEnabled = true
                button.setTextColor(ContextCompat.getColor(button.context, R.color.gray_495057))
                // Clears any coin icon left over from a NotBought bind.
                button.setCompoundDrawablesRelative(null, null, null, null)
                button.text = getLocalizedString(button.context, "decocenter_btn_get")
                button.setBackgroundResource(R.drawable.appearance_selector_shape_8dp_orange_ff992e_e2711e)
            }

            Item.Status.NotApplied -> {
                button.isEnabled = true
                button.setTextColor(ContextCompat.getColor(button.context, R.color.gray_495057))
                button.setCompoundDrawablesRelative(null, null, null, null)
                button.text = getLocalizedString(button.context, "decocenter_btn_use")
                button.setBackgroundResource(R.drawable.appearance_selector_shape_8dp_green_97f2d1_8bd9b4)
            }

            Item.Status.Applied -> {
                button.isEnabled = true
                button.setTextColor(
                    ContextCompat.getColor(
                        button.context,
                        R.color.gray_ADB5BD
                    )
                )
                button.setCompoundDrawablesRelative(null, null, null, null)
                button.text = getLocalizedString(button.context, "decocenter_btn_inuse")
                button.setBackgroundResource(R.drawable.appearance_selector_shape_8dp_gray_ededed_d4d4d4)
            }

            Item.Status.AutoApplied -> {
                // The only disabled status: the item is in use automatically, so the button takes
                // no tap.
                button.isEnabled = false
                button.setTextColor(
                    ContextCompat.getColor(
                        button.context,
                        R.color.gray_ADB5BD
                    )
                )
                button.setCompoundDrawablesRelative(null, null, null, null)
                button.text = getLocalizedString(button.context, "decocenter_btn_inuse")
                button.setBackgroundResource(R.drawable.appearance_selector_shape_8dp_orange_ff992e_e2711e)
            }

            Item.Status.NotBought -> {
                button.isEnabled = true
                button.setTextColor(ContextCompat.getColor(button.context, R.color.gray_495057))
                // The intrinsic-bounds variant sizes the coin drawable itself, while the plain
                // variant used elsewhere only needs to clear drawables.
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(button.context, R.drawable.ic_coin_sm),
                    null,
                    null,
                    null
                )
                // The price in points replaces a text label for items still to be bought.
                button.text = item.item.action.point.formatInt()
                button.setBackgroundResource(R.drawable.appearance_selector_shape_8dp_green_8dd9b4_6dc39b)
            }

            else -> {}
        }
    }

    /**
     * Refreshes only the state that changes over time or with status: expiry, action button and
     * senders. Title, icon and gift button keep their values from the last bindItem.
     */
    fun rebind(item: DecoItem) {
        this.item = item
        updateExpiredState(item)
        updateActionButton(item)
        updateSenderLayout(item)
    }
}
