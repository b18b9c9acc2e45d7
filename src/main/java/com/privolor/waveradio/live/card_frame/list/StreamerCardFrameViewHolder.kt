/*
 * Binds one frame row: its icon, its title, a choose or remove button and a countdown to the
 * frame's end time. `bindItem` starts the countdown, loads the image and applies the status, while
 * `bindStatus` alone serves partial updates. When the countdown reaches zero it emits on
 * `onEndSubject`. While the row is attached and the countdown view is visible, that emission
 * triggers `onItemExpired`.
 */
package com.privolor.waveradio.live.card_frame.list

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.bindingadapters.setDebouncedClickListener
import app.di.ImageLoader
import io.reactivex.disposables.Disposable
import app.util.format
import util.formatRemaining
import app.util.getFormattedString
import app.util.getLocalizedString
import com.bumptech.glide.request.target.ViewTarget
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.CountdownView
import java.util.Date
import java.util.concurrent.TimeUnit

class StreamerCardFrameViewHolder(itemView: View, onItemClick: (StreamerCardFrameItem) -> Unit, private val onItemExpired: () -> Unit) : RecyclerView.ViewHolder(itemView), ItemHolder<StreamerCardFrameItem> {
    private val iconView: ImageView = itemView.findViewById(R.id.imageView_frame_icon)
    private val titleView: TextView = itemView.findViewById(R.id.textView_frameTitle)
    private val expiredTextView: CountdownView = itemView.findViewById(R.id.preferenceCountdownView)
    private val actionButton: Button = itemView.findViewById(R.id.button_chooseOrRemoveFrame)
    private val containerLayout: ConstraintLayout = itemView.findViewById(R.id.layout_frame_container)
    /**
     * These localized strings are resolved once, when the holder is created, and reused for every
     * item bound to it.
     */
    private val availableText : String = itemView.context.getLocalizedString("framesetting_list_frametitle_text_available")
    private val expiredText : String =  itemView.context.getLocalizedString("framesetting_list_frametitle_text_expired")
    private val chooseText: String = itemView.context.getLocalizedString("framesetting_list_btn_choose")
    private val removeText: String = itemView.context.getLocalizedString("framesetting_list_btn_remove")
    /**
     * Created in `onAttached` and disposed in `onDetached`, so the expiry callback only fires
     * while the row is on screen.
     */
    private var countdownSubscription: Disposable? = null
    /**
     * Assigned by `bindItem` and `bindStatus`, and must be set before the button can be clicked.
     */
    private lateinit var item: StreamerCardFrameItem

    init {
        // The listener reads the field rather than capturing an item, so a click always sends the
        // most recently bound item.
        actionButton.setDebouncedClickListener { onItemClick(item) }
        // Automatic start on attach is disabled because `bindCountdown` starts the countdown
        // explicitly.
        expiredTextView.setOnAttachAutoCountDown(false)
    }

    private fun loadFrameImage(item: StreamerCardFrameItem): ViewTarget<ImageView, Drawable> = ImageLoader.with(iconView.context).load(item.data.frameUri).into(iconView)

    private fun bindCountdown(item: StreamerCardFrameItem) {
        // A null end time gives false, and so does an end time equal to or before `now`.
        val hasEnd = item.data.endTime?.isAfter(item.now)?:false
        // Built up front because it serves both as the final countdown label and as the static
        // message; it is empty when there is no end time.
        val dueText = expiredTextView.context.getFormattedString("framesetting_list_text_dueon", item.data.endTime?.let { Date.from(it).format() } ?: "")
        // The countdown maps the remaining milliseconds to the label it shows
        if (hasEnd) expiredTextView.start(item.data.endTime!!.toEpochMilli(), R.color.primaryYellow, "") {
            // At zero or below, the end is signalled, the status is reapplied and the due text is
            // shown.
            if (it <= 0) {
                expiredTextView.onEndSubject.onNext(Unit)
                bindStatus(item)
                dueText
            } else {
                // For example, 90,000,000 ms is 1 day, giving the day label, while 3,600,000 ms is
                // 0 days and falls to the minutes label.
                val days = TimeUnit.MILLISECONDS.toDays(it)
                if (days >= 1) expiredTextView.context.getFormattedString("framesetting_list_text_limit_day", days.toString())
                else expiredTextView.context.getFormattedString("framesetting_list_text_limit_mins", it.formatRemaining())
            }
        } else expiredTextView.showMessage(dueText, ContextCompat.getColor(expiredTextView.context, R.color.primaryYellow))
    }

    private fun showExpired() {
        titleView.text = expiredText
        actionButton.visibility = View.GONE
        containerLayout.setBackgroundResource(R.drawable.shape_live_frames_item_expired_background)
    }

    /**
     * Each attach subscribes again, and only when the countdown view is visible.
     */
    override val onAttached: () -> Unit get() = {
        if(expiredTextView.visibility == View.VISIBLE)
            countdownSubscription = expiredTextView.onEndSubject.subscribe { onItemExpired() }
    }

    override val onDetached: () -> Unit get() = {
        countdownSubscription?.dispose()
    }

    /**
     * The item is stored first so that clicks and the countdown callback see it.
     */
    override fun bindItem(item: StreamerCardFrameItem) {
        this.item = item
        bindCountdown(item)
        loadFrameImage(item)
        bindStatus(item)
    }

    fun bindStatus(item: StreamerCardFrameItem){
        this.item = item
        // Expiry takes precedence over status, and a null end time never counts as expired.
        if(item.data.endTime?.isBefore(item.now) == true)
            showExpired()
        else when (item.status) {
            StreamerCardFrameItem.FrameStatus.RemoveIcon -> {
                titleView.text = availableText
                actionButton.text = removeText
                actionButton.visibility = View.VISIBLE
                actionButton.setBackgroundResource(R.drawable.shape_live_frame_button_remove)
                containerLayout.setBackgroundResource(R.drawable.shape_live_frames_item_background)
            }
            StreamerCardFrameItem.FrameStatus.SelectIcon -> {
                titleView.text = availableText
                actionButton.text = chooseText
                actionButton.visibility = View.VISIBLE
                actionButton.setBackgroundResource(R.drawable.shape_live_frame_button_choose)
                containerLayout.setBackgroundResource(R.drawable.shape_live_frames_item_background)
            }
        }
    }
}
