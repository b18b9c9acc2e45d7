/*
 * Binds one counted gift cell in a RecyclerView: the icon, localized name, price with an optional
 * discount, a combo badge, and a progress bar styled by whether the item's countedType is
 * Evolution or Guaranteed. Views are looked up once, when the holder is built. The last bound item
 * is kept in countedGift so the click listener set in init reports the current item, which means
 * bindItem must run before any click. For Guaranteed items the CountdownView's per-tick formatter
 * emits on the item's resetSignal once the remaining time reaches zero.
 */
package com.privolor.waveradio.live.gift.giftdialog

import app.adapter.items.ItemHolder as ItemViewHolder
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.bindingadapters.StringResolver
import app.bindingadapters.setMargins
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.CountdownView
import app.display.DisplayUtil
import app.di.ImageLoader
import app.util.formatInt
import app.util.getFormattedString
import java.util.concurrent.TimeUnit

class GiftViewHolder(
    itemView: View,
    onItemClick: (GiftDisplayItem.Counted) -> Unit,
) : RecyclerView.ViewHolder(itemView), ItemViewHolder<GiftDisplayItem.Counted> {

    /**
     * Assigned only in bindItem and read by the click listener, so a click before the first bind
     * would hit an uninitialized lateinit.
     */
    private lateinit var countedGift: GiftDisplayItem.Counted

    private val tvEndedAt: CountdownView = itemView.findViewById(R.id.countdownView)
    private val giftIcon: ImageView = itemView.findViewById(R.id.gift_icon)
    private val nameTextView: AppCompatTextView = itemView.findViewById(R.id.name_text_view)
    private val rootLayout: ConstraintLayout = itemView.findViewById(R.id.root_layout)
    private val strikethrough: View = itemView.findViewById(R.id.strikethrough)
    private val tvDiscountPrice: AppCompatTextView =
        itemView.findViewById(R.id.discount_price_text_view)
    private val pointTextView: TextView = itemView.findViewById(R.id.point_text_view)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
    private val comboCountTextView: TextView = itemView.findViewById(R.id.combo_count_text_view)
    private val labelTextView: TextView = itemView.findViewById(R.id.label_binding_ad)
    private val levelTextView: TextView = itemView.findViewById(R.id.level_text_view)
    private val progressTextView: TextView = itemView.findViewById(R.id.progress_text_view)
    private val progressLayout: FrameLayout = itemView.findViewById(R.id.progress_layout)

    init {
        itemView.setOnClickListener { onItemClick(countedGift) }
        // Set once per holder so the countdown is only started explicitly, from the Guaranteed
        // branch of bindItem.
        tvEndedAt.setOnAttachAutoCountDown(false)
    }

    override fun bindItem(item: GiftDisplayItem.Counted) {
        countedGift = item
        // elevation for disabled items
        applyElevation(item)

        val gift = item.gift

        ImageLoader.with(itemView).load(gift.iconUrl).error(R.drawable.img_error_gift)
            .into(giftIcon)
        nameTextView.text = StringResolver.getLocalizedString(itemView.context, gift.nameI18nKey)
        nameTextView.isSelected = true // Allows the text to scroll when it doesn't fit
        val discountPrice = item.discountPrice

        // Both branches set every affected view because holders are recycled, so a plain cell
        // never keeps the strikethrough or colors of a discounted item bound earlier.
        if (discountPrice != null) {
            rootLayout.setBackgroundResource(R.drawable.bg_gift_discount)
            strikethrough.visibility = View.VISIBLE
            tvDiscountPrice.visibility = View.VISIBLE
            tvDiscountPrice.text = discountPrice.formatInt()
            pointTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.primary))
        } else {
            rootLayout.setBackgroundResource(R.drawable.bg_gift_item)
            strikethrough.visibility = View.GONE
            tvDiscountPrice.visibility = View.GONE
            tvDiscountPrice.text = "0"
            pointTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.text_secondary
                )
            )
        }
        pointTextView.text = gift.point.formatInt()
        // A threshold of 0 is drawn as a full bar, with max 1 and progress 1, instead of using a
        // max of zero.
        if (item.gift.threshold == 0) {
            // If already complete
            progressBar.max = 1
            progressBar.progress = 1
        } else {
            progressBar.max = item.gift.threshold
            progressBar.progress = item.progress
        }

        // The badge needs all three conditions, so comboCount 3 shows "x3". Otherwise the text is
        // cleared and the view hidden for reuse.
        if (item.gift.supportMultiNum && item.comboCount > 1 && item.isComboActive) {
            comboCountTextView.text = "x${item.comboCount}"
            comboCountTextView.visibility = View.VISIBLE

        } else {

            comboCountTextView.text = ""
            comboCountTextView.visibility = View.GONE
        }

        when (val type = item.countedType) {
            is GiftDisplayItem.Counted.CountedType.Evolution -> {

                labelTextView.visibility = View.INVISIBLE
                tvEndedAt.visibility = View.GONE
                levelTextView.visibility = View.VISIBLE
                levelTextView.text =
                    StringResolver.getLocalizedString(itemView.context, gift.levelI18NKey)
                // The checks are ordered, so a threshold of 0 gets the gold pill even when a
                // discount price is present.
                when {
                    item.gift.threshold == 0 -> {
                        levelTextView.setBackgroundResource(R.drawable.bg_ad_gift_level_pill_gold)
                    }

                    item.discountPrice != null -> {
                        levelTextView.setBackgroundResource(R.drawable.bg_ad_gift_level_pill_purple)
                    }

                    else -> {
                        levelTextView.setBackgroundResource(R.drawable.bg_ad_gift_level_pill_blue)
                    }
                }

                progressTextView.text = when {
                    item.gift.threshold == 0 -> {
                        // At threshold 0 the entry at size-2 of type.gifts supplies the number.
                        // For example, thresholds [10, 50, 0] give "50/50". This needs at least
                        // two entries.
                        val previousThreshold = type.gifts[type.gifts.size - 2].threshold
                        "$previousThreshold/$previousThreshold"
                    }

                    else -> {
                        "${item.progress}/${item.gift.threshold}"
                    }
                }


                // Float percentage of progress over threshold. With progress 30 and threshold 45
                // it is 66, and because `when` takes the first match, 66 picks the second
                // drawable. 0 and anything of 100 or more fall to else. With threshold 0, 5/0f
                // gives Infinity, which becomes Int.MAX_VALUE, and 0/0f gives NaN, which becomes
                // 0, so both land in else.
                val progressDrawable = when (((item.progress.toFloat() / item.gift.threshold) * 100).toInt()) {
                    in 1..66 -> R.drawable.progress_bar_second
                    in 66..99 -> R.drawable.progress_bar_third
                    else -> R.drawable.progress_bar_first
                }
                progressBar.progressDrawable = ContextCompat.getDrawable(itemView.context, progressDrawable)
                // Evolution cells use a 6dp top margin, while Guaranteed cells use 18dp.
                progressLayout.setMargins(top = DisplayUtil.dpToPx(6))
            }

            is GiftDisplayItem.Counted.CountedType.Guaranteed -> {
                levelTextView.visibility = View.GONE
                val label = gift.label

                // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
                // The stroke is only tinted when the background is a GradientDrawable.
                if (label != null) {
                    labelTextView.visibility = View.VISIBLE
                    labelTextView.text = StringResolver.getLocalizedString(itemView.context, label.key)
                    val color = Color.parseColor(label.color)
                    labelTextView.setTextColor(color)
                    (labelTextView.background as? GradientDrawable)?.setStroke(DisplayUtil.dpToPx(1), color)
                } else {
                    labelTextView.visibility = View.INVISIBLE
                }

                // With no reset period the countdown is hidden. With zero progress a static
                // message shows the full period, for example 5400 s becomes 5,400,000 ms and the
                // hours text "1". Otherwise a live countdown runs from type.resetTime.
                if (gift.resetSeconds == 0) {
                    tvEndedAt.visibility = View.GONE
                } else {
                    if (item.progress == 0) {
                        tvEndedAt.showMessage(
                            formatRemainingTime(gift.resetSeconds * 1000L),
                            ContextCompat.getColor(
                                tvEndedAt.context,
                                if (item.discountPrice != null) R.color.primary else R.color.text_color_gray
                            )
                        )
                    } else {
                        // If resetTime is null nothing is started, and tvEndedAt keeps whatever it
                        // showed before.
                        type.resetTime?.let { resetTime ->
                            tvEndedAt.start(resetTime * 1000L,
                                if (item.discountPrice != null) R.color.bg_ad_gift_purple
                                else R.color.bg_ad_gift_light,
                                "00:00"
                            ) {
                                // Signal reset when countdown reaches zero
                                if (it <= 0) type.resetSignal.onNext(Unit)
                                // The lambda's result is the text for each tick, and the reset
                                // signal fires before the last text is produced.
                                formatRemainingTime(it)
                            }
                        }
                    }
                }

                // Uses the raw threshold even when it is 0, unlike the Evolution branch.
                progressTextView.text = "${item.progress}/${item.gift.threshold}"

                // Uses the same percentage bands as Evolution but the guaranteed drawables. The
                // else case shares progress_bar_first.
                val progressDrawable = when (((item.progress.toFloat() / item.gift.threshold) * 100).toInt()) {
                    in 1..66 -> R.drawable.progress_bar_guaranteed_second
                    in 66..99 -> R.drawable.progress_bar_guaranteed_third
                    else -> R.drawable.progress_bar_first
                }
                progressBar.progressDrawable = ContextCompat.getDrawable(itemView.context, progressDrawable)
                progressLayout.setMargins(top = DisplayUtil.dpToPx(18))
            }
        }
    }

    /**
     * At one hour or more, only whole hours are shown, truncated, so 7,199,000 ms shows "1". Below
     * that, minutes and leftover seconds are zero-padded: 125,000 ms gives minutes 2 and seconds
     * 125 - 120 = 5, shown as "02" and "05".
     */
    private fun formatRemainingTime(millisecond: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millisecond)
        if (hours >= 1)
            return itemView.context.getFormattedString(
                "guaranteed_refresh_time_hrs",
                hours.toString()
            )
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisecond)
        val seconds =
            TimeUnit.MILLISECONDS.toSeconds(millisecond) - TimeUnit.MINUTES.toSeconds(minutes)
        return itemView.context.getFormattedString(
            "guaranteed_refresh_time_m_s",
            String.format("%02d", minutes),
            String.format("%02d", seconds)
        )
    }

    /**
     * Updates only the selection state, so a selection change does not need a full bindItem.
     */
    fun bindSelected(item: GiftDisplayItem.Counted) {
        itemView.isSelected = item.isSelected
    }

    /**
     * Disabled items lie flat at 0, and the rest get 10dp converted to pixels.
     */
    fun applyElevation(item: GiftDisplayItem.Counted) {
        itemView.elevation =
            if (item.isDisabled) 0f else DisplayUtil.dpToPx(10).toFloat()
    }

}

/**
 * Thin wrapper so the holder can set the auto-countdown flag in a single call.
 */
private fun CountdownView.setOnAttachAutoCountDown(auto: Boolean) {
    onAttachAutoCountDown = auto
}

/**
 * Forwards to setMillisInFuture unchanged. The formatter receives the remaining milliseconds and
 * returns the text to show.
 */
private fun CountdownView.start(millisInFuture: Long, textColor: Int, onEndDisplayText: String, dateFormat: (Long) -> String) =
    setMillisInFuture(millisInFuture, textColor, onEndDisplayText, dateFormat)
