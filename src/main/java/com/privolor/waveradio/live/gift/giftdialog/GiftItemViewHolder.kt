/*
 * Binds one Normal gift item into a grid cell. bindItem sizes the icon by display type, shows a
 * pet level badge, resolves the localized name, and picks the price text, price color and icon by
 * gift type. It then lays the discount, label and combo count on top. Each branch sets the views
 * it touches in both the shown and hidden cases, because holders are recycled and must not keep
 * the previous gift's state. Selection is split out into bindSelection so it can be refreshed on
 * its own.
 */
package com.privolor.waveradio.live.gift.giftdialog

import com.privolor.waveradio.live.gift.giftdialog.GiftDisplayItem.Normal as GiftItem
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.bindingadapters.StringResolver
import app.bindingadapters.setMargins
import app.display.DisplayUtil
import app.di.ImageLoader
import app.util.TextViewStyles
import app.util.formatInt
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.gift.Gift.Type

class GiftItemViewHolder(
    itemView: View,
    bgRippleResId: Int,
    onItemClick: (GiftItem) -> Unit
) :
    RecyclerView.ViewHolder(itemView),
    ItemHolder<GiftItem> {

    private val giftImageView = itemView.findViewById<ImageView>(R.id.giftImage)
    private val petLevelView = itemView.findViewById<TextView>(R.id.pet_level)
    private val soundIconImageView = itemView.findViewById<ImageView>(R.id.sound)
    private val nameView = itemView.findViewById<AppCompatTextView>(R.id.name)
    private val ivPrice = itemView.findViewById<ImageView>(R.id.diamond)
    private val priceView = itemView.findViewById<TextView>(R.id.price)

    private val strikethrough = itemView.findViewById<View>(R.id.strikethrough)
    private val tvDiscountPrice = itemView.findViewById<AppCompatTextView>(R.id.discount_price)

    private val labelView = itemView.findViewById<TextView>(R.id.label)

    private val comboCountTextView = itemView.findViewById<TextView>(R.id.comboCountView)

    /**
     * Set by bindItem and read by the click listener when the cell is tapped, so a click reports
     * the item bound most recently.
     */
    private lateinit var normalItem: GiftItem

    init {
        itemView.setOnClickListener {
            onItemClick(normalItem)
        }
        // The ripple resource comes from the delegate, so every cell that delegate creates shares
        // this background.
        itemView.setBackgroundResource(bgRippleResId)
    }

    override fun bindItem(item: GiftItem) {
        this.normalItem = item

        // Pets drawn with a background get a 52 dp icon and a 16 dp top margin, and every other
        // gift gets 44 dp and 8 dp.
        val petWithBackground =
            Gift.DisplayType.from(item.gift.displayType) == Gift.DisplayType.PetWithBackground

        val layoutParams = giftImageView.layoutParams as ViewGroup.LayoutParams
        if (petWithBackground) {
            layoutParams.width = DisplayUtil.dpToPx(52)
            layoutParams.height = DisplayUtil.dpToPx(52)
        } else {
            layoutParams.width = DisplayUtil.dpToPx(44)
            layoutParams.height = DisplayUtil.dpToPx(44)
        }
        // The params are changed in place and then assigned back so that the view takes the new
        // size.
        giftImageView.layoutParams = layoutParams

        ViewExtensions.setMargins(
            giftImageView,
            top = DisplayUtil.dpToPx(if (petWithBackground) 16 else 8)
        )

        // The badge appears only for a pet with a background that has a level. Level 3 shows
        // pet_level with 3 on the normal background, and -1 shows pet_level_max on the max
        // background.
        if (petWithBackground && item.petLevel != null) {
            petLevelView.visibility = View.VISIBLE

            // A level of -1 marks the maximum level
            val level = item.petLevel
            petLevelView.setBackgroundResource(
                if (level == null || level != -1)
                    R.drawable.pet_item_level_normal_bg
                else
                    R.drawable.pet_item_level_max_bg
            )

            if (level == null || level != -1)
                TextViewStyles.setFormattedText(petLevelView, "pet_level", item.petLevel.toString())
            else
                TextViewStyles.setLocalizedText(petLevelView, "pet_level_max")
        } else {
            petLevelView.visibility = View.GONE
        }

        bindSelection(item)

        val soundUrl = item.gift.soundUrl
        soundIconImageView.visibility =
            if (soundUrl.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // Red envelopes use a fixed name key and other gifts use their own key; if the lookup
        // returns a blank string, the raw key is shown.
        val name =
            if (normalItem.gift.type == Type.RedEnvelope) {
                "gift_redenvelope"
            } else {
                normalItem.gift.nameI18nKey
            }.let { key ->
                StringResolver.getLocalizedString(itemView.context, key)
            }.ifBlank {
                normalItem.gift.nameI18nKey
            }
        nameView.text = name
        nameView.isSelected = true

        // Every branch sets the price icon visibility, price text, price color and gift icon, so
        // all three cases leave these views fully set.
        when (normalItem.gift.type) {

            Type.RedEnvelope -> {
                ivPrice.visibility = View.VISIBLE
                priceView.text =
                    StringResolver.getLocalizedString(itemView.context, "gift_redenvelope_price")
                priceView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.colorPrimary
                    )
                )

                ImageLoader.with(itemView.context)
                    .load(R.drawable.ic_gift_redenvolope)
                    .error(R.drawable.gift_icon_default)
                    .into(giftImageView)
            }

            Type.Rose -> {
                ivPrice.visibility = View.GONE
                priceView.text =
                    StringResolver.getLocalizedString(itemView.context, "rose_gift_free_title")
                priceView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.quest_free
                    )
                )

                // The rose icon depends on how many free roses remain
                val iconUrl = item.limitedGifts?.get("newbie_rose")?.let {
                    // Icon URLs are keyed by the remaining count as text, so 2 roses left looks up
                    // "2"; with no matching entry, or no newbie_rose, the default icon loads.
                    it.iconUrl[it.remainCount.toString()]
                }

                ImageLoader.with(itemView.context)
                    .load(iconUrl ?: R.drawable.gift_icon_default)
                    .error(R.drawable.gift_icon_default)
                    .into(giftImageView)
            }

            else -> {
                ivPrice.visibility = View.VISIBLE
                priceView.text = normalItem.gift.point.formatInt()
                priceView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.colorPrimary
                    )
                )

                ImageLoader.with(itemView.context)
                    .load(normalItem.gift.iconUrl)
                    .error(R.drawable.gift_icon_default)
                    .into(giftImageView)
            }
        }

        // This runs after the type branch, so the discount color replaces the price color that
        // branch set.
        val discount = normalItem.discountPrice
        if (discount != null) {
            strikethrough.visibility = View.VISIBLE
            tvDiscountPrice.visibility = View.VISIBLE
            tvDiscountPrice.text = discount.formatInt()

            priceView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.available
                )
            )
        } else {
            strikethrough.visibility = View.GONE
            tvDiscountPrice.visibility = View.GONE
            tvDiscountPrice.text = "0"
        }

        // label.color must be a string that Color.parseColor accepts, such as #RRGGBB. The same
        // color tints the text and, when the background is a GradientDrawable, a 1 dp stroke.
        val label = normalItem.gift.label
        if (label != null) {
            labelView.text = StringResolver.getLocalizedString(itemView.context, label.key)
            labelView.visibility = View.VISIBLE

            val color = Color.parseColor(label.color)

            labelView.setTextColor(color)

            (labelView.background as? GradientDrawable)?.setStroke(DisplayUtil.dpToPx(1), color)
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout.
            labelView.visibility = View.INVISIBLE
        }

        // The count shows only when the gift supports multiple sends, showCombo is on and the
        // count is above 1; a count of 3 shows as x3.
        if (item.gift.supportMultiNum &&
            item.comboCount > 1 &&
            item.showCombo
        ) {
            comboCountTextView.text = "x" + item.comboCount
            comboCountTextView.visibility = View.VISIBLE
        } else {
            comboCountTextView.text = ""
            comboCountTextView.visibility = View.GONE
        }
    }

    /**
     * Sets only the selected state, so a selection change can be applied without rebinding the
     * whole cell.
     */
    fun bindSelection(item: GiftItem) {
        itemView.isSelected = item.isSelected
    }
}

/**
 * Sets only the top margin, through the setMargins extension on View.
 */
private object ViewExtensions {
    fun setMargins(view: View, top: Int) = view.setMargins(top = top)
}
