/*
 * Fills one accessory row from a PetAccessoryDisplayItem and keeps it updating while the row is on
 * screen. bindItem stores the item, loads the icon and title, and shows either a ticking expiry
 * countdown or a fixed usage message. It then fills the senders line and styles the action button
 * by price or status. The countdown signals zero through its onEndSubject. onAttached forwards
 * that signal to onItemExpired only when the countdown is visible, and onDetached disposes the
 * subscription.
 */
package pet.accessory

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.di.ImageLoader
import app.util.formatInt
import app.util.getFormattedString
import app.util.getLocalizedString
import app.util.setLocalizedText
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.pet.accessory.PetAccessoryStatus
import com.privolor.waveradio.pet.child.list.accessory.PetAccessoryDisplayItem
import com.privolor.waveradio.util.customview.CountdownView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class PetAccessoryViewHolder(
    itemView: View,
    onClicked: (PetAccessoryDisplayItem) -> Unit,
    private val onItemExpired: () -> Unit,
) : RecyclerView.ViewHolder(itemView), ItemHolder<PetAccessoryDisplayItem> {
    private val actionButton: Button = itemView.findViewById(R.id.view_item_action)
    private val subTitleCountDownView: CountdownView = itemView.findViewById(R.id.countdown)
    private val thumbnailView: ImageView = itemView.findViewById(R.id.accessory_thumbnail)
    private val titleTv: TextView = itemView.findViewById(R.id.title)
    private val sendersTv: TextView = itemView.findViewById(R.id.senders)
    /**
     * Holds the expiry subscription opened in onAttached so onDetached can end it; it stays null
     * if the countdown was hidden at attach time.
     */
    private var subscription: Disposable? = null

    /**
     * Set on every bind and read by the click handler, so a click before the first bind throws
     * because the property is uninitialized.
     */
    private lateinit var displayItem: PetAccessoryDisplayItem

    init {
        actionButton.setOnClickListener {
            onClicked(displayItem)
        }
    }

    /**
     * Visibility is checked when the row is attached, not when it is bound, so listening for
     * expiry depends on the view's state at that moment.
     */
    override val onAttached: () -> Unit = { ->
        if (subTitleCountDownView.visibility == View.VISIBLE) {
            subscription = subTitleCountDownView.onEndSubject.subscribe {
                onItemExpired()
            }
        }
    }
    override val onDetached: () -> Unit = { subscription?.dispose() }

    override fun bindItem(item: PetAccessoryDisplayItem) {
        displayItem = item

        // thumbnail & title
        ImageLoader.with(itemView.context)
            .load(item.iconUrl)
            .into(thumbnailView)

        titleTv.setLocalizedText(item.titleI18nKey)

        // countdown
        if (item.expiredTime != null) {
            subTitleCountDownView.maxLines = 1
            // The lambda turns the remaining milliseconds into text. At zero or below it signals
            // the end only if the item is not already Expired, so a stale expired item does not
            // call onItemExpired. It then shows all-zero digits.
            subTitleCountDownView.setMillisInFuture(item.expiredTime!!.toEpochMilli(),
                R.color.main_text_color) {
                if (it <= 0L) {
                    if (item.status != PetAccessoryStatus.Expired) {
                        subTitleCountDownView.onEndSubject.onNext(Unit)
                    }

                    itemView.context.getFormattedString(
                        "pet_accessory_time_content",
                        formatTwoDigits(0),
                        formatTwoDigits(0),
                        formatTwoDigits(0))
                } else {
                    // Whole days round up for display: 90,061,000 ms (1 d 1 h 1 min 1 s) gives
                    // days = 1 and shows 2.
                    val days = TimeUnit.MILLISECONDS.toDays(it)
                    if (days >= 1) {
                        itemView.context.getFormattedString(
                            "pet_accessory_time_content_days",
                            (days + 1).toString())
                    } else {
                        // Under a day, each unit subtracts the larger unit already counted:
                        // 3,723,000 ms gives hours 1, minutes 62 − 60 = 2 and seconds 3,723 −
                        // 3,720 = 3, shown as 01, 02, 03.
                        itemView.context.getFormattedString(
                            "pet_accessory_time_content",
                            formatTwoDigits(TimeUnit.MILLISECONDS.toHours(it)),
                            formatTwoDigits(TimeUnit.MILLISECONDS.toMinutes(it) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(
                                it))),
                            formatTwoDigits(TimeUnit.MILLISECONDS.toSeconds(it) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(it))))
                    }
                }
            }
        } else {
            // With no expiry time the row shows a static two-line message. The key ends in own for
            // streamers and dj otherwise, and a null duration gives 0 days.
            subTitleCountDownView.maxLines = 2
            subTitleCountDownView.showMessage(
                itemView.context.getFormattedString(
                    "pet_accessory_usage_${if (item.isStreamer) "own" else "dj"}",
                    TimeUnit.MILLISECONDS.toDays(item.durationInSeconds?.toEpochMilli() ?: 0L)
                ),
                ContextCompat.getColor(itemView.context, R.color.main_text_color))
        }

        // senders
        item.senders?.takeIf { it.isNotEmpty() }?.let {
            // Null or empty senders hide the line. Otherwise the names follow the label, joined by
            // commas with no space, such as A,B.
            sendersTv.text = itemView.context.getLocalizedString(
                "pet_accessory_giverlist") + " " + it.joinToString(",") { it.name }
            sendersTv.visibility = View.VISIBLE
        } ?: run { sendersTv.visibility = View.GONE }

        bindActionButton(item)
    }

    /**
     * Pads to at least two digits, so 5 becomes 05; a value of 100 or more keeps all its digits.
     */
    private fun formatTwoDigits(time: Long) = String.format("%02d", time)

    /**
     * Each path sets the enabled state, text colour, background, text and start icon, because a
     * recycled holder keeps whatever the previous item left.
     */
    private fun bindActionButton(item: PetAccessoryDisplayItem) {
        // price first
        item.price?.let {
            // A price outranks any status: the button is an enabled purchase showing the formatted
            // amount with a coin icon at the start.
            actionButton.isEnabled = true
            actionButton.setTextColor(
                ContextCompat.getColor(actionButton.context, R.color.button_soft_text_color))
            actionButton.setBackgroundResource(R.drawable.bkg_button_soft)
            actionButton.text = it.formatInt()
            actionButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_coin, 0, 0, 0)
        } ?: run {
            // Removes a coin icon left by a priced item bound earlier to this holder.
            actionButton.setCompoundDrawablesRelative(null, null, null, null)

            // no price -> depends on status
            when (item.status) {
                PetAccessoryStatus.Dummy, null -> {
                    // disabled, no label
                    actionButton.isEnabled = false
                    actionButton.setTextColor(
                        ContextCompat.getColor(actionButton.context, R.color.button_soft_text_color))
                    actionButton.setBackgroundResource(R.drawable.bkg_button_gray)
                    actionButton.text = ""
                }

                PetAccessoryStatus.Unequipped -> {
                    // enabled
                    actionButton.isEnabled = true
                    actionButton.setTextColor(
                        ContextCompat.getColor(actionButton.context, R.color.button_soft_text_color))
                    actionButton.setBackgroundResource(R.drawable.bkg_button_solid)
                    actionButton.text = actionButton.context.getLocalizedString("decocenter_btn_use")
                }

                // Equipped stays clickable, so onClicked also fires for the accessory already in
                // use.
                PetAccessoryStatus.Equipped -> {
                    // in use
                    actionButton.isEnabled = true
                    actionButton.setTextColor(
                        ContextCompat.getColor(actionButton.context, R.color.deepPurple))
                    actionButton.setBackgroundResource(R.drawable.bkg_button_soft_outline)
                    actionButton.text =
                        actionButton.context.getLocalizedString("decocenter_btn_inuse")
                }

                // Expired is disabled like Dummy, but it keeps a label and uses the off text
                // colour.
                PetAccessoryStatus.Expired -> {
                    // disabled
                    actionButton.isEnabled = false
                    actionButton.setTextColor(
                        ContextCompat.getColor(actionButton.context, R.color.setting_item_off_text))
                    actionButton.setBackgroundResource(R.drawable.bkg_button_gray)
                    actionButton.text =
                        actionButton.context.getLocalizedString("decocenter_btn_expired")
                }
            }
        }
    }
}
